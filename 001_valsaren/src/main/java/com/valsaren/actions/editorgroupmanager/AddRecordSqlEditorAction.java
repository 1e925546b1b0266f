/*
 * Opens a CursorRowsetDialog for adding a row to the current output group's result table, then
 * refreshes the revert and save actions. The action is enabled only while that table's model is an
 * UpdatableSqlTableModel that reports itself editable.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.EditorOutputGroup;
import com.valsaren.components.UpdatableDataTable;
import com.valsaren.components.database.CursorRowsetDialog;
import com.valsaren.components.table.UpdatableSqlTableModel;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

public class AddRecordSqlEditorAction extends RecordsSqlEditorAction {

	public AddRecordSqlEditorAction() {
		super(Messages.getString("AddRecordSqlEditorAction.AddRow"), SwingUtils.getImage("add.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}
	
	public void actionPerformed(ActionEvent e) {
		if (getEditorGroupManager() != null){
			EditorOutputGroup group = getEditorGroupManager().getGroup();
			if (group != null) {
				DataTable table = group.getTable();
				if (table != null) {
					// The first argument is true when the table is not an UpdatableDataTable.
					new CursorRowsetDialog(!(table instanceof UpdatableDataTable), table, 2);
					updateRevertSaveActions();
				}
			}
		}
	}
	
	/**
	 * A null manager, group, table or model yields false.
	 */
	public boolean isEnabled(){
		boolean retVal = false;
		if (getEditorGroupManager() != null){
			EditorOutputGroup group = getEditorGroupManager().getGroup();
			if (group != null) {
				DataTable table = group.getTable();
				if (table != null && table.getModel() instanceof UpdatableSqlTableModel){
					if (((UpdatableSqlTableModel)table.getModel()).isEditable()) {
						retVal = true;
					}                                
				}
			}
		}
		return retVal;
	}
}
