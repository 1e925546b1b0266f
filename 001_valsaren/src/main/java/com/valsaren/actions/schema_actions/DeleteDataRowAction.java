/*
 * Action that deletes the selected rows of the detail-pane table through the table's
 * UpdatableSqlTableModel. It then refreshes the revert and save actions. Detail objects other than
 * UpdatableDataTable are ignored.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.UpdatableDataTable;
import com.valsaren.components.database.DatabaseBrowserFramework;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.UpdatableSqlTableModel;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

public class DeleteDataRowAction extends DataChangesAction
{
	//------------------- Constructor ----------------------------------

	public DeleteDataRowAction(VisualiserIdentification visualiserIdentification) 
	{
		super(Messages.getString("DeleteDataRowAction.DeleteRow"), SwingUtils.getImage("delete.gif"), visualiserIdentification); //$NON-NLS-1$
	}

	// Instance methods:

	public void actionPerformed(ActionEvent p_Event) 
	{
		DatabaseBrowserFramework visBr = visualiserIdentification.getVisualiser().getBrowserFramework();
		Object xier = visBr.getCurrentlySelectedDetailObject();
		
		if (xier instanceof UpdatableDataTable)
		{
			UpdatableDataTable table = (UpdatableDataTable)xier;
		    // Row indices are captured once, before any deletion, and each is passed to
		    // deleteRowAt in the order the array holds them.
		    int[] selRows = table.getSelectedRows();
		    // The cast assumes every UpdatableDataTable carries an UpdatableSqlTableModel.
		    UpdatableSqlTableModel model =  (UpdatableSqlTableModel)table.getModel();
		    for (int i=0;i<selRows.length;i++)
		    {
		        model.deleteRowAt(selRows[i]);
		    }
		    // The refresh runs even when no rows were selected and the loop did nothing.
		    updateRevertSaveActions();
		}
	}
}
