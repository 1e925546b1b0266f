/*
 * Action listener that forwards every action event to its owner's replaceAll method, ignoring the
 * event's contents.
 */
package com.valsaren.actions.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    final UndoEditorFindReplaceDialog owner;
    CancelListener(UndoEditorFindReplaceDialog owner) { this.owner = owner; }
    public void actionPerformed(ActionEvent evt) { owner.replaceAll(); }
}
