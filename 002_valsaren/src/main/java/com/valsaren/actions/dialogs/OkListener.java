/*
 * Action listener that calls its owner's replaceNext on every action event, ignoring the event's
 * contents.
 */
package com.valsaren.actions.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {
    final UndoEditorFindReplaceDialog owner;
    OkListener(UndoEditorFindReplaceDialog owner) { this.owner = owner; }
    public void actionPerformed(ActionEvent evt) { owner.replaceNext(); }
}
