package com.valsaren.components;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Turns a change of the selected detail tab into a 1-based setDetailRow call, unless the
 * controller is suppressing changes. It reads the controller's fields directly, which requires it
 * to be in the same package.
 */
final class TabSelectionListener implements ChangeListener {
    TabSelectionListener(SelectionController controller) {
        this.controller = controller;
    }

    public void stateChanged(ChangeEvent e) {
        if (!controller.suppressChanges) {
            controller.setDetailRow(controller.detailTabs.getSelectedIndex() + 1);
        }
    }

    final SelectionController controller;
}
