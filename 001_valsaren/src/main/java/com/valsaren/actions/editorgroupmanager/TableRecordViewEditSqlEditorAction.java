/*
 * Opens a CursorRowsetDialog to view or edit a row of the current group's table, provided its
 * model is a SqlTableModel. Enablement depends on a table holding focus with at least one row
 * selected.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.EditorOutputGroup;
import com.valsaren.components.UpdatableDataTable;
import com.valsaren.components.database.CursorRowsetDialog;
import com.valsaren.components.table.SqlTableModel;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

public class TableRecordViewEditSqlEditorAction extends EditorGroupManagerAction {
    public TableRecordViewEditSqlEditorAction() {
        super(Messages.getString("TableRecordViewEditSqlEditorAction.Edit_ViewRow"), SwingUtils.getImage("rowset.gif")); //$NON-NLS-1$
    }

    public void actionPerformed(ActionEvent ev) {
        if (getEditorGroupManager() != null) {
            EditorOutputGroup group = getEditorGroupManager().getGroup();
            if (group != null) {
                DataTable table = group.getTable();
                if (table != null && table.getModel() != null && table.getModel() instanceof SqlTableModel) {
                    // The first argument is true exactly when the table is not an
                    // UpdatableDataTable.
                    new CursorRowsetDialog(!(table instanceof UpdatableDataTable), table, 1);
                }
            }
        }
    }

    public boolean isEnabled() {
        // getMinSelectionIndex is -1 when nothing is selected, so the action is enabled only for a
        // table with at least one selected row.
        return isTable() ? ((DataTable) currentComponent).getSelectionModel().getMinSelectionIndex() >= 0 : false;
    }

    public void setEnabled(boolean b) {
        super.setEnabled(b);
    }
}
