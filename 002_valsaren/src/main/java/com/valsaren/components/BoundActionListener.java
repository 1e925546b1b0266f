/*
 * Turns every action event it receives, such as a button press, into a cancel call on its
 * ButtonDialog.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BoundActionListener
        implements ActionListener {
    final ButtonDialog owner;

    BoundActionListener(ButtonDialog a_owner) {
        owner = a_owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.cancel();
    }
}
