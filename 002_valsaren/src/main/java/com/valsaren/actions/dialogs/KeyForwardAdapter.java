package com.valsaren.actions.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyForwardAdapter extends KeyAdapter {
  final FindReplaceDialog target;
  KeyForwardAdapter(FindReplaceDialog target) {
    this.target = target;
  }
  public void keyPressed(KeyEvent e) {
    FindReplaceDialog.forwardKeyEvent(target, e);
  }
}
