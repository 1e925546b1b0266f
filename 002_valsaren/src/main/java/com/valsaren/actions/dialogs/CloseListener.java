/*
 * Action listener that only hides its owning dialog on each action, without disposing it, so the
 * dialog can be shown again.
 */
package com.valsaren.actions.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseListener implements ActionListener {
    final UndoEditorFindReplaceDialog owner;
    CloseListener(UndoEditorFindReplaceDialog owner) { this.owner = owner; }
    public void actionPerformed(ActionEvent evt) { owner.setVisible(false); }
}
