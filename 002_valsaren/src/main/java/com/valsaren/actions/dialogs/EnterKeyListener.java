/*
 * Key listener that calls the owning EditDialog's confirm on each Enter key press; typed and
 * released events are ignored.
 */
package com.valsaren.actions.dialogs;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class EnterKeyListener implements KeyListener {
    final EditDialog owner;
    EnterKeyListener(EditDialog owner) { this.owner = owner; }
    public void keyTyped(KeyEvent e) {}
    public void keyPressed(KeyEvent e)
    {if (e.getKeyCode() == KeyEvent.VK_ENTER) owner.confirm();}
    public void keyReleased(KeyEvent e) {}
}
