/*
 * Action listener that calls the owning ButtonDialog's cancel method for each action, ignoring the
 * event.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExecuteListener implements ActionListener {
    final ButtonDialog owner;

    ExecuteListener(ButtonDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.cancel();
    }

}
