/*
 * Deletes the selected row from the current output group's table when its model is editable. It
 * then re-evaluates every group-manager action, followed by the revert and save actions. The
 * action is enabled only with an editable UpdatableSqlTableModel and a selected row.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.EditorOutputGroup;
import com.valsaren.components.UpdatableDataTable;
import com.valsaren.components.table.UpdatableSqlTableModel;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

public class DeleteRecordSqlEditorAction extends RecordsSqlEditorAction {

	
	public DeleteRecordSqlEditorAction() {
		super(Messages.getString("DeleteRecordSqlEditorAction.DeleteRow"), SwingUtils.getImage("delete.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void actionPerformed(ActionEvent e) {
		if (getEditorGroupManager() != null) {
			EditorOutputGroup group = getEditorGroupManager().getGroup();
			DataTable table = group.getTable();
			if (table instanceof UpdatableDataTable){
				// An UpdatableDataTable is taken to carry an UpdatableSqlTableModel, so the cast
				// assumes that pairing.
				UpdatableSqlTableModel model = (UpdatableSqlTableModel) table.getModel();
				if (model.isEditable()) {
					int selItem = table.getSelectedRow();
					model.deleteRowAt(selItem);
					// Re-check the enabled state of every group-manager action now that the table
					// has changed.
					groupManagerStateChanged();
					updateRevertSaveActions();
				}
			}
		}
	}
	
	public boolean isEnabled(){
		boolean retVal = false;
		if (getEditorGroupManager() != null){                
			EditorOutputGroup group = getEditorGroupManager().getGroup();
			if (group != null) {
				DataTable table = group.getTable();
				if (table != null && table.getModel() instanceof UpdatableSqlTableModel && ((UpdatableSqlTableModel)table.getModel()).isEditable()){
					// getSelectedRow returns -1 when no row is selected.
					if (table.getSelectedRow() != -1){
						retVal = true;
					}
				}
			}
		}
		return retVal;
	}
}
