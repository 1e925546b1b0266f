/*
 * Reverts all unsaved edits in the current group's table, then refreshes the enabled state of this
 * action and of the other save and revert actions. actionPerformed and isEnabled check the same
 * chain: a manager, a group, a table that is an UpdatableDataTable, and a model that is an
 * UpdatableSqlTableModel. If any link is missing, the action does nothing and reports itself
 * disabled.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.EditorOutputGroup;
import com.valsaren.components.UpdatableDataTable;
import com.valsaren.components.table.UpdatableSqlTableModel;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

public class RevertRecordsSqlEditorAction extends RecordsSqlEditorAction {
    public RevertRecordsSqlEditorAction() {
        super(Messages.getString("RevertRecordsSqlEditorAction.RevertAllChanges"), SwingUtils.getImage("undo_changes.gif")); //$NON-NLS-1$
    }

    public void actionPerformed(ActionEvent e) {
        if (getEditorGroupManager() != null) {
            EditorOutputGroup group = getEditorGroupManager().getGroup();
            if (group != null) {
                DataTable table = group.getTable();
                // The model check guards the cast on the next line. The table check limits the
                // action to editable tables.
                if (table != null && table instanceof UpdatableDataTable && table.getModel() instanceof UpdatableSqlTableModel) {
                    ((UpdatableSqlTableModel) table.getModel()).revertChanges();
                    // Reads isEnabled again after the revert, so the flag follows the model's
                    // current unsaved-changes state.
                    setEnabled(isEnabled());
                    updateRevertSaveActions();
                }
            }
        }
    }

    public boolean isEnabled() {
        boolean retVal = false;
        if (getEditorGroupManager() != null) {
            EditorOutputGroup group = getEditorGroupManager().getGroup();
            if (group != null) {
                DataTable table = group.getTable();
                if (table != null && table instanceof UpdatableDataTable && table.getModel() instanceof UpdatableSqlTableModel) {
                    // Enabled only while the model reports unsaved changes.
                    retVal = ((UpdatableSqlTableModel) table.getModel()).isThereUnsavedChanges();
                }
            }
        }
        return retVal;
    }
}
