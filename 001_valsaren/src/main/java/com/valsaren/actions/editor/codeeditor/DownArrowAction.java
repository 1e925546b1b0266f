/*
 * Handles the Down key in a code editor. While auto-completion is active, a synthetic VK_DOWN key
 * release is passed to the editor's own keyReleased handler. Otherwise the standard Swing
 * down-caret movement runs through an ArrowAction wrapper.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.actions.ArrowAction;
import com.valsaren.components.CodeEditorPane;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.text.DefaultEditorKit;

public class DownArrowAction extends CodeEditorAction {

	javax.swing.AbstractAction defaultDownAction;
	
	public DownArrowAction() {
		super(Messages.getString("DownArrowAction.Down"),null); //$NON-NLS-1$
		defaultDownAction = new ArrowAction(DefaultEditorKit.downAction);
	}

	public void actionPerformed(java.awt.event.ActionEvent e) {
		if (!isCodeEditor()) {
			return;
		}
		CodeEditorPane editor = (CodeEditorPane)currentComponent;
		if (editor.isInAutoCompletion()) {
			// The event has id 0, time 0, no modifiers and a null character; only the key code
			// matters to the editor's handler.
			editor.keyReleased(new KeyEvent(editor,0,0,0,KeyEvent.VK_DOWN,'\0'));
		} else {
			defaultDownAction.actionPerformed(e);
		}
	}

}
