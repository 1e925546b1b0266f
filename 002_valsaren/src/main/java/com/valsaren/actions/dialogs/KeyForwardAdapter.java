/*
 * Forwards each key press to a static method of UndoEditorFindReplaceDialog, passing along the
 * dialog this adapter was built with.
 */
package com.valsaren.actions.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyForwardAdapter extends KeyAdapter {
  final UndoEditorFindReplaceDialog target;
  KeyForwardAdapter(UndoEditorFindReplaceDialog target) {
    this.target = target;
  }
  public void keyPressed(KeyEvent e) {
    UndoEditorFindReplaceDialog.forwardKeyEvent(target, e);
  }
}
