/*
 * Action listener that passes the check box's current selected state to its applyState method on
 * each action.
 */
package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleListener implements ActionListener {
    final PreferenceCheckBox checkBox;

    ToggleListener(PreferenceCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public void actionPerformed(ActionEvent event) {
        checkBox.applyState(checkBox.isSelected());
    }
}
