package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The dialog's third button: clears the text being built and gives it the focus.
 */
final class HelpListener implements ActionListener {

    final AutoCompleteDialog owner;

    HelpListener(AutoCompleteDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.inputField.setText("");
        owner.inputField.grabFocus();
    }
}
