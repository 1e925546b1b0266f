/*
 * Stores each undoable edit in the editor's undo manager, then refreshes the editor's undo and
 * redo actions so their state matches what can now be undone or redone.
 */
package com.valsaren.components;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

public class UndoListener implements UndoableEditListener {
	final TextInput editor;

	protected UndoListener(TextInput editor) {
		this.editor = editor;
	}

	@Override
	public void undoableEditHappened(UndoableEditEvent ev) {
		//Remember the edit and update the menus
		this.editor.undoManager.addEdit(ev.getEdit());
		this.editor.undoAction.updateState();
		this.editor.redoAction.refreshState();
	}
}
