/*
 * Ctrl+digit action that selects an editor tab by its 1-based number.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class SelectEditorTabAction extends EditorGroupManagerAction {
    int tabToSelect = 0;

    public SelectEditorTabAction(int p_TabToSelect) {
        super(Messages.getString("SelectEditorTabAction.SelectTab_") + p_TabToSelect, null); //$NON-NLS-1$

        // VK_0 to VK_9 are consecutive codes, so tab 3 becomes Ctrl+3, and tab 10 wraps to Ctrl+0.
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(p_TabToSelect == 10 ? KeyEvent.VK_0 : KeyEvent.VK_0 + p_TabToSelect, ActionEvent.CTRL_MASK));

        tabToSelect = p_TabToSelect;
    }

    public void actionPerformed(ActionEvent e) {
        // Converts to a 0-based index, so tab 3 selects index 2.
        getEditorGroupManager().setSelectedTab(tabToSelect - 1);
    }
}
