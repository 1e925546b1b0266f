package com.valsaren.actions.dialogs;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class KeyPressAdapter extends KeyAdapter {
    final FindReplaceDialog owner;
    KeyPressAdapter(FindReplaceDialog owner)
    { this.owner = owner; }

    public void keyPressed(KeyEvent evt)
    { FindReplaceDialog.forwardKeyEvent(owner, evt); }
}
