package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Inserts a pair of quotes into the owning dialog's text, the caret between them.
 */
final class SecondButtonListener implements ActionListener {

    final AutoCompleteDialog owner;

    SecondButtonListener(AutoCompleteDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        owner.insertText(AutoCompleteDialog.QUOTES_PAIR);
    }
}
