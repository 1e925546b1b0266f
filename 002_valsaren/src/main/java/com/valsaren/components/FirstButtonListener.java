package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Inserts a pair of brackets into the owning dialog's text, the caret between them.
 */
final class FirstButtonListener implements ActionListener {

    final AutoCompleteDialog owner;

    FirstButtonListener(AutoCompleteDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.insertText(AutoCompleteDialog.PARENS_PAIR);
    }
}
