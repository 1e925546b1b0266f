package com.valsaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionDelegate implements ActionListener {
    
    final DefaultsDialog owner;

    ActionDelegate(DefaultsDialog owner) { this.owner = owner; }

    /**
     *  Forward the event to the owning dialog.
     *
     * @param  evt The event that has occurred.
     */

    public void actionPerformed(ActionEvent evt) {
        owner.inspectFile(evt);
    }
}
