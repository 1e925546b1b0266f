/*
 * Action listener that forwards each button action to the owning ButtonDialog's confirm method,
 * ignoring the event itself.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelActionListener implements ActionListener {
    final ButtonDialog owner;

    CancelActionListener(ButtonDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.confirm();
    }
}
