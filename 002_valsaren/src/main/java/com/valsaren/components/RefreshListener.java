/*
 * Action listener that calls validateAndConnect on the owning ConfigPanel for every action,
 * without looking at the event.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls validateAndConnect on the connection dialog
 */
final class RefreshListener implements ActionListener {
    final ConfigPanel owner;

    RefreshListener(ConfigPanel owner) {
        this.owner = owner;
    }
    public void actionPerformed(ActionEvent event) {
        owner.validateAndConnect();
    }
}
