/*
 * Asks for a line number in a modal GotoDialog, bound to Ctrl+G, and moves the current code editor
 * to that line.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.actions.dialogs.GotoDialog;
import com.valsaren.components.CodeEditorPane;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class GotoLineNumberAction extends CodeEditorAction {

	public GotoLineNumberAction() {
		super(Messages.getString("GotoLineNumberAction.GotoLine"),null); //$NON-NLS-1$
		putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_G,InputEvent.CTRL_DOWN_MASK));
	}
	
	public void actionPerformed(ActionEvent e) {
		CodeEditorPane editor = getEditor();
		GotoDialog gotoDialog = new GotoDialog();
		gotoDialog.goModal();
		// This is checked after goModal returns, and only a return type of 1 moves the caret; any
		// other result leaves the editor unchanged.
		if (gotoDialog.getReturnType()==1) {
			editor.gotoLine(gotoDialog.getLineNumber());
		}
	}

}
