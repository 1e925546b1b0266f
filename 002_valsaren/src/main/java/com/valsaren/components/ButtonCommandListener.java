package com.valsaren.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Passes the clicked button's label to the owning dialog as text to insert.
 */
final class ButtonCommandListener implements ActionListener {
    /** Dialog that receives the button text. */
    final AutoCompleteDialog owner;

    /**
     * Creates a listener for a button owned by the supplied dialog.
     *
     * @param owner - dialog receiving inserted text
     */
    ButtonCommandListener(final AutoCompleteDialog owner) {
        this.owner = owner;
    }

    /**
     * Inserts the clicked button's text through the owning dialog.
     *
     * @param actionEvent - action event fired by the button
     */
    public void actionPerformed(final ActionEvent actionEvent) {
        owner.insertText(((JButton) actionEvent.getSource()).getText());
    }
}
