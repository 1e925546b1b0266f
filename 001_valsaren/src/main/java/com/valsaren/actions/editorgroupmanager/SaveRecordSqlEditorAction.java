/*
 * Writes all unsaved edits in the current group's table to the database through its
 * UpdatableSqlTableModel. It then refreshes the enabled state of this action and of the other save
 * and revert actions. actionPerformed and isEnabled require the same chain: a manager, a group, an
 * UpdatableDataTable, and an UpdatableSqlTableModel. With any link missing, the action does
 * nothing and reports itself disabled.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.EditorOutputGroup;
import com.valsaren.components.UpdatableDataTable;
import com.valsaren.components.table.UpdatableSqlTableModel;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

public class SaveRecordSqlEditorAction extends RecordsSqlEditorAction {
    public SaveRecordSqlEditorAction() {
        super(Messages.getString("SaveRecordSqlEditorAction.SaveAllChangesToDatabase"), SwingUtils.getImage("save_to_database.gif")); //$NON-NLS-1$
    }

    public void actionPerformed(ActionEvent e) {
        if (getEditorGroupManager() != null) {
            EditorOutputGroup group = getEditorGroupManager().getGroup();
            // Returns early, because without a group there is no table to save.
            if (group == null) {
                return;
            }
            DataTable table = group.getTable();
            // The model check guards the cast below. Read-only tables fail the UpdatableDataTable
            // test and are skipped.
            if (table != null && table instanceof UpdatableDataTable && table.getModel() instanceof UpdatableSqlTableModel) {
                ((UpdatableSqlTableModel) table.getModel()).saveDataChanges();
                // Re-reads isEnabled after saving, so the flag follows whether the model still has
                // unsaved changes.
                setEnabled(isEnabled());
                updateRevertSaveActions();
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
