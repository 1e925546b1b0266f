/*
 * Opens a new ExecutableEditor on a fresh visualisation built from the current group's data
 * source, bound to Ctrl+N. Any exception thrown while building or opening it is shown in an error
 * dialog.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.ExecutableEditor;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class NewSqlEditorAction extends EditorGroupManagerAction {
    public NewSqlEditorAction() {
        super(Messages.getString("NewSqlEditorAction.NewEditor_NewConnection"), SwingUtils.getImage("new_editor.gif")); //$NON-NLS-1$

        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
    }

    public void actionPerformed(ActionEvent p_Event) {
        if (getEditorGroupManager() != null) {
            try {
                // The data source comes from the shared managerInstance, while the null check
                // above tests getEditorGroupManager(). A missing group ends up in the catch block.
                VisualiserIdentification identification = VisualiserIdentification.newVisualisation(EditorOutputGroupManager.managerInstance.getGroup().getVisualiser().getDataSource());
                EditorOutputGroupManager.managerInstance.newSqlEditorEditor(new ExecutableEditor(), identification);
            } catch (Exception e) {
                ApplicationProperties.displayErrorDialog(e);
            }
        }
    }

    /**
     * Reports true in every state. actionPerformed still does nothing when no manager is assigned.
     */
    public boolean isEnabled() {
        return true;
    }
}
