/*
 * Action listener that clears the owning PasswordDialog's confirmed flag and hides it, so its
 * getPassword then returns null.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelDialogListener implements ActionListener {
    final PasswordDialog owner;

    CancelDialogListener(PasswordDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.confirmed = false;
        owner.setVisible(false);
    }
}
