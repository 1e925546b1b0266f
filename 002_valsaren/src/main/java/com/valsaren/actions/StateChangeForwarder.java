/*
 * Hands each ChangeEvent unchanged to its owning QueryTabActions, so the owner can be notified
 * wherever a ChangeListener is expected.
 */
package com.valsaren.actions;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class StateChangeForwarder implements ChangeListener {
    final QueryTabActions owner;

    StateChangeForwarder(QueryTabActions owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        owner.stateChanged(e);
    }
}
