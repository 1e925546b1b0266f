/*
 * Action listener that marks the owning PasswordDialog confirmed and hides it, so getPassword then
 * returns the typed text.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkListener implements ActionListener {
    final PasswordDialog owner;

    OkListener(PasswordDialog owner) {
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent event) {
        owner.confirmed = true;
        owner.setVisible(false);
    }
}
