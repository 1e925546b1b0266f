package com.valsaren.components;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Selects the DataExportDialog's custom option whenever a key is pressed.
 */
final class KeySelectAdapter extends KeyAdapter {
    /** Owning component that receives the keystroke events. */
    final DataExportDialog owner;

    /**
     * Creates an adapter that selects the panel's custom option on key presses.
     *
     * @param owner - control panel that owns the custom option
     */
    KeySelectAdapter(final DataExportDialog owner) {
        this.owner = owner;
    }

    /**
     * Selects the custom option as soon as a key is pressed.
     *
     * @param eventObject - keyboard event
     */
    public void keyPressed(final KeyEvent eventObject) {
        owner.customRadio.setSelected(true);
    }
}
