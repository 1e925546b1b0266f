package com.valsaren.components;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Translates the Enter key into the default action used by the Options dialog.
 */
final class EnterKeyListener implements KeyListener {
    /** Options dialog that owns this keyboard shortcut. */
    final OptionsDialog owner;

    /**
     * Creates a keyboard listener for the supplied options dialog.
     *
     * @param owner - dialog whose default action should be triggered by Enter
     */
    EnterKeyListener(final OptionsDialog owner) {
        this.owner = owner;
    }

    /** Unused keyboard callback required by KeyListener. */
    public void keyTyped(final KeyEvent eventObject) {
    }

    /**
     * Confirms the dialog when Enter is pressed.
     *
     * @param eventObject - key event fired by the dialog
     */
    public void keyPressed(final KeyEvent eventObject) {
        if (eventObject.getKeyCode() == KeyEvent.VK_ENTER) {
            owner.confirm();
        }
    }

    /** Unused keyboard callback required by KeyListener. */
    public void keyReleased(final KeyEvent eventObject) {
    }
}
