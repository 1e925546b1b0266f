/*
 * Undoes the last change of a TextInput through its undoManager. After every attempt, updateState
 * sets the enabled state and the name under nameKey, notifies the registered UndoAction2, and
 * refreshes the field's redoAction, because an undo makes a redo possible.
 */
package com.valsaren.components;

import com.valsaren.actions.UndoAction2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;

class TextInputUndoAction extends AbstractAction {
	static final long serialVersionUID = 1L;
	final TextInput textField;

	private static String defaultName = "";
	private static String nameKey = "";

	static {
		defaultName = decodeString(defaultName);
		nameKey = decodeString(nameKey);
	}


	public TextInputUndoAction(TextInput textField) {
		super(defaultName);
		this.textField = textField;
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// When there is nothing to undo, only the registered UndoAction2 is told about this
			// field.
			if (textField.undoManager.canUndo()) {	
				textField.undoManager.undo();
			} else {
				((UndoAction2) com.valsaren.actions.ActionRegistry.getInstance(UndoAction2.class)).onEditorChanged(textField);
			}
		} catch (CannotUndoException ex) {
			AppSettings.logError(ex);
		}
		// This runs even after a logged CannotUndoException, so the menu state follows the
		// manager.
		updateState();
		textField.redoAction.refreshState();
	}


	protected void updateState() {
		if (textField.undoManager.canUndo()) {
			setEnabled(true);
			// The name becomes the manager's undo presentation name, and defaultName when there is
			// nothing left to undo.
			putValue(nameKey, textField.undoManager.getUndoPresentationName());
		} else {
			setEnabled(false);
			putValue(nameKey, defaultName);
		}
		((UndoAction2) com.valsaren.actions.ActionRegistry.getInstance(UndoAction2.class)).onEditorChanged(textField);
	}


	private static String decodeString(String value) {
		int length = value.length();
		char[] chars = new char[length];

		for (int index = 0; index < length; index++) {
			// Each character is XORed with the mask and cast back to char, so the output has the
			// same length as the input.
			chars[index] = (char) (value.charAt(index) ^ 0xFFFF11C7);
		}
		return new String(chars);
	}
}
