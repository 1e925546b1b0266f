/*
 * Passes each undoable edit to its host UndoEditor's undo manager, then refreshes the undo and
 * redo actions, clears the match highlight and marks the editor as modified.
 */
package com.valsaren.components;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

public class UndoEditListener implements UndoableEditListener
{

    public void undoableEditHappened(UndoableEditEvent undoableeditevent)
    {
        host.undoManager.addEdit(undoableeditevent.getEdit());
        host.undoAction.refreshState();
        host.redoAction.refreshState();
        host.clearMatchHighlight();
        host.markModified();
    }

    protected UndoEditListener(UndoEditor codeeditor)
    {
        host = codeeditor;
    }

    final UndoEditor host;
}
