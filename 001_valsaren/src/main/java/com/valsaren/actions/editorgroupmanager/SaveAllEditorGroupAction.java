/*
 * Ctrl+Shift+S action that has the editor group manager save every editor, passing false to
 * saveAll. It does nothing when no manager is assigned.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class SaveAllEditorGroupAction extends EditorGroupManagerAction {
    public SaveAllEditorGroupAction() {
        super(Messages.getString("SaveAllEditorGroupAction.SaveAll"), SwingUtils.getImage("save_all.gif")); //$NON-NLS-1$

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
    }

    public void actionPerformed(ActionEvent e) {
        if (getEditorGroupManager() != null) {
            getEditorGroupManager().saveAll(false);
        }
    }
}
