/*
 * Key adapter that passes every key press, together with its owner, to the static
 * UndoEditorFindReplaceDialog.forwardKeyEvent; other key events keep the adapter's empty defaults.
 */
package com.valsaren.actions.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyPressAdapter extends KeyAdapter {
    final UndoEditorFindReplaceDialog owner;
    KeyPressAdapter(UndoEditorFindReplaceDialog owner)
    { this.owner = owner; }

    public void keyPressed(KeyEvent evt)
    { UndoEditorFindReplaceDialog.forwardKeyEvent(owner, evt); }
}
