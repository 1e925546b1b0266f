/*
 * Forwards every action event to the config panel's cancel(), so the button it is attached to acts
 * as a cancel.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PanelActionListener implements ActionListener {
    final ConfigPanel panel;

    PanelActionListener(ConfigPanel configPanel) {
        panel = configPanel;
    }

    public void actionPerformed(ActionEvent event) {
        panel.cancel();
    }
}
