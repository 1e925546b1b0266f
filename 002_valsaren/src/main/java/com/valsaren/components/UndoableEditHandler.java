package com.valsaren.components;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * This listener records each undoable edit
 * and then reflects the change in the
 * Undo and Redo actions.
 *
 */
public class UndoableEditHandler implements UndoableEditListener {
    final UndoableTextArea owner;

    protected UndoableEditHandler(UndoableTextArea owner) {
      super();
      this.owner = owner;
    }

	public void undoableEditHappened(UndoableEditEvent e) {
		//Remember the edit and update the undo and redo actions.
		owner.undoManager.addEdit(e.getEdit());
        // The edit is recorded first so that both actions update their state from the new history.
        owner.undoAction.updateState();
        owner.redoAction.refresh();
	}
}
