/*
 * Ctrl+O action that asks the editor group manager to open a file in an editor. It does nothing
 * when no manager is assigned.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class OpenTabbedEditorGroupAction extends EditorGroupManagerAction {
    public OpenTabbedEditorGroupAction() {
        super(Messages.getString("OpenTabbedEditorGroupAction.OpenSqlFile"), SwingUtils.getImage("open_editor.gif")); //$NON-NLS-1$

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
    }

    public void actionPerformed(ActionEvent p_Event) {
        if (getEditorGroupManager() != null)
            getEditorGroupManager().openFileInEditor();
    }

    /**
     * Always true, so the action stays available even before any editor exists.
     */
    public boolean isEnabled() {
        return true;
    }
}
