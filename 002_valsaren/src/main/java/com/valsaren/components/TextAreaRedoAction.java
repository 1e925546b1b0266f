/*
 * Redoes the last undone change of an UndoableTextArea through its undoManager. After every
 * attempt, refresh sets the enabled state and the name under labelKey from what can still be
 * redone and notifies the registered UndoAction. The area's undoAction is updated as well, because
 * a redo makes an undo possible.
 */
package com.valsaren.components;

import com.valsaren.actions.ActionRegistry;
import com.valsaren.actions.UndoAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;

class TextAreaRedoAction extends AbstractAction {
	/**
	 * Serializable id
	 */
	static final long serialVersionUID = 1L;
	final UndoableTextArea manager;
	private static String defaultLabel = "";
	private static String labelKey = "";
	static {
		defaultLabel = xorDecode(defaultLabel);
		labelKey = xorDecode(labelKey);
	}

	public TextAreaRedoAction(UndoableTextArea manager) {
		super(defaultLabel);
		this.manager = manager;
		// Starts disabled until refresh finds something to redo.
		setEnabled(false);
	}

	public void actionPerformed(ActionEvent ev) {
		try {
			// When there is nothing to redo, only the registered UndoAction is told about this
			// area.
			if (manager.undoManager.canRedo())
				manager.undoManager.redo();
			else
				((UndoAction) ActionRegistry.getInstance(UndoAction.class))
						.onEditorChanged(manager);
		} catch (CannotRedoException ex) {
			AppSettings.logError(ex);
		}
		// Both actions are refreshed after every attempt, even one that failed and was logged.
		refresh();
		manager.undoAction.updateState();
	}

	protected void refresh() {
		if (manager.undoManager.canRedo()) {
			setEnabled(true);
			// When the action is disabled, the name under labelKey becomes the manager's redo
			// presentation name or defaultLabel.
			putValue(labelKey, manager.undoManager.getRedoPresentationName());
		} else {
			setEnabled(false);
			putValue(labelKey, defaultLabel);
		}
		((UndoAction) ActionRegistry.getInstance(UndoAction.class))
				.onEditorChanged(manager);
	}

	private static String xorDecode(String encoded) {
		int len = encoded.length();
		char[] decoded = new char[len];
		for (int i = 0; i < len; i += 1) {
			// Each character is XORed with the mask and cast back to char, so the output keeps the
			// input's length.
			decoded[i] = (char) (encoded.charAt(i) ^ 0xFFFF93C3);
		}
		return new String(decoded);
	}
}
