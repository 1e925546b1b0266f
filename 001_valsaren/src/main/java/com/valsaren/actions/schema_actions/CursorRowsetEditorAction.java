/*
 * Action that opens a CursorRowsetDialog on the selected row of the detail-pane table. The dialog
 * is read-only unless the table is an UpdatableDataTable. isEnabled allows this only when a
 * visualiser exists, its browser framework is set up, the detail object is a DataTable and at
 * least one row is selected. actionPerformed also requires the table's model to be a
 * SqlTableModel.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.UpdatableDataTable;
import com.valsaren.components.database.CursorRowsetDialog;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.SqlTableModel;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

public class CursorRowsetEditorAction extends VisualiserDetailSelectionAction
{
	//------------------- Constructor ----------------------------------

	public CursorRowsetEditorAction(VisualiserIdentification visualiserIdentification)
	{
		super(Messages.getString("CursorRowsetEditorAction.Edit_ViewRow"), SwingUtils.getImage("rowset.gif"), visualiserIdentification); //$NON-NLS-1$	
	}

	// Instance methods:

	public void actionPerformed(ActionEvent p_Event) 
	{
		Object xier = visualiserIdentification.getVisualiser().getBrowserFramework().getCurrentlySelectedDetailObject();
		
		if (xier instanceof DataTable)
		{
			DataTable srcTable = (DataTable)xier;
			if (srcTable != null)
			{
				// The instanceof test also rules out a null model, so tables backed by other
				// models are ignored.
				if (srcTable.getModel() != null && srcTable.getModel() instanceof SqlTableModel)
				{
					// read-only unless the table is updatable; 1 opens the dialog on the selected row
					new CursorRowsetDialog(!(srcTable instanceof UpdatableDataTable), (DataTable)srcTable, 1);
				}
			}
		}
	}
	
	@Override
	public void setEnabled(boolean enableIt)
	{
		// Delegates unchanged to the inherited setEnabled.
		super.setEnabled(enableIt);
	}
	
	@Override
	public boolean isEnabled() 
	{
		// Without a visualiser identification the action is disabled.
		if (visualiserIdentification != null)
		{
			DatabaseVisualiser dv = visualiserIdentification.getVisualiser();
			
			// The framework is queried only once it is set up; otherwise xier is null and the
			// method falls to the disabled branch.
			Object xier = (dv.isBrowserFrameworkSetup() ? dv.getBrowserFramework().getCurrentlySelectedDetailObject() : null);
			
	        if (xier instanceof DataTable)
	        {
	            DataTable srcTable = (DataTable)xier;
	            // getMinSelectionIndex gives -1 for an empty selection, so nothing selected means
	            // disabled; with rows 3 and 5 selected it gives 3, so the action is enabled.
	            return srcTable.getSelectionModel().getMinSelectionIndex() >= 0;
	        }
	        else
	        {
	            return false;
	        }
		}
		else
		{
			return false;
		}
	}

}
