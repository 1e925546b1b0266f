package com.valsaren.actions.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelListener implements ActionListener {
    final FindReplaceDialog owner;
    CancelListener(FindReplaceDialog owner) { this.owner = owner; }
    public void actionPerformed(ActionEvent evt) { owner.replaceAll(); }
}
