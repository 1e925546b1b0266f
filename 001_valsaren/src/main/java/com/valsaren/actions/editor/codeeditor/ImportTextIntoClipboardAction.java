/*
 * Runs the current code editor's loadClipboardTextFrom. The action is enabled only when a code
 * editor is current and isInEditorTab is true, meaning the main tab index is 0.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

public class ImportTextIntoClipboardAction extends CodeEditorAction {

	public ImportTextIntoClipboardAction() {
		super(Messages.getString("ImportTextIntoClipboardAction.ImportTexttoClipboard"),SwingUtils.getImage("import_to_clip.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void actionPerformed(ActionEvent p_Event) {
		// Checks again at run time, because the current component can change after the enabled
		// state was computed.
		if (isCodeEditor()) {
			((CodeEditorPane)currentComponent).loadClipboardTextFrom();
		}
	}

	public boolean isEnabled() {
		return (isCodeEditor() && isInEditorTab());
	}

}
