/*
 * Routes the up-arrow key in the code editor. While autocompletion is active, the key goes to the
 * editor's own key-release handling; otherwise it goes to the ordinary caret-up action.
 */
package com.valsaren.actions.editor.codeeditor;

import com.valsaren.Messages;
import com.valsaren.actions.ArrowAction;
import com.valsaren.components.CodeEditorPane;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class UpArrowAction extends CodeEditorAction {
	
	/**
	 * Fallback used outside autocompletion, built with the caret-up action name.
	 */
	AbstractAction defaultUpAction = new ArrowAction("caret-up");
	
	public UpArrowAction() {
		super(Messages.getString("UpArrowAction.Up"), null);
	}

	public void actionPerformed(ActionEvent e) {
		if (!isCodeEditor()) {
			return;
		}
		
		CodeEditorPane editor = (CodeEditorPane)currentComponent;
		if (editor.isInAutoCompletion()){
			editor.keyReleased(new KeyEvent(editor, 0, 0L, 0, KeyEvent.VK_UP, '\0'));
		} else {
			defaultUpAction.actionPerformed(e);
		}
	}
}
