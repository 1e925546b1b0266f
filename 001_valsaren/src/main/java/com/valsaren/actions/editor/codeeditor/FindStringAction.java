/*
 * Opens the find/replace dialog for the current code editor, bound to Ctrl+F. It passes the same
 * mode argument, 1, that FindSelectedStringAction uses when no search string exists yet.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.actions.dialogs.FindReplaceDialog;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class FindStringAction extends CodeEditorAction {

	public FindStringAction() {
		super(Messages.getString("FindStringAction.FindText"),SwingUtils.getImage("find_text.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_F,InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent p_Event) {
		// Does nothing when the current component is not a CodeEditorPane.
		if (isCodeEditor()) {
			FindReplaceDialog dialog = new FindReplaceDialog((CodeEditorPane)currentComponent,1);
			dialog.showDialog();
		}
	}

}
