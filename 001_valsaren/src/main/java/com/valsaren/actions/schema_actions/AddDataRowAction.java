/*
 * Action that adds a row to the table shown in the browser's detail pane. It fires only when the
 * selected detail object is an UpdatableDataTable. It then opens a CursorRowsetDialog in insert
 * mode and re-checks the enabled state of the revert and save actions, using the helper inherited
 * from DataChangesAction. It is always enabled, and it ignores tree-node, tab and row-selection
 * notifications.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.DataTree;
import com.valsaren.components.StringNode;
import com.valsaren.components.UpdatableDataTable;
import com.valsaren.components.database.CursorRowsetDialog;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

public class AddDataRowAction extends DataChangesAction
{
	//------------------- Constructor ----------------------------------

	public AddDataRowAction(VisualiserIdentification visualiserIdentification) 
	{
		super(Messages.getString("AddDataRowAction.AddRow"), SwingUtils.getImage("add.gif"), visualiserIdentification); //$NON-NLS-1$
	}

	// Instance methods:

	public void actionPerformed(ActionEvent p_Event) 
	{
		Object xier = visualiserIdentification.getVisualiser().getBrowserFramework().getCurrentlySelectedDetailObject();
		
		// Read-only tables, trees and other detail objects fall through, so nothing opens and the
		// revert and save actions are not refreshed.
		if (xier instanceof UpdatableDataTable)
		{	
			// 2 opens the dialog for inserting a new row
			new CursorRowsetDialog(false, (UpdatableDataTable)xier, 2);
			// This runs right after the dialog is constructed, so revert and save can pick up a
			// change the dialog left pending.
			updateRevertSaveActions();
		}
	}

	@Override
	public boolean isEnabled() 
	{
		// This returns true whatever is selected, so the instanceof check in actionPerformed is
		// the only guard.
		return true;
	}
    
    public void treeNodeSelected(DataTree p_Source, StringNode p_Node, int p_Count)
    {
        // Nothing to do.
    }
    
    public void NotifyChangeOfTab(int p_Tab, int newTabIndex)
    {
        // Nothing to do.
    }
    
    public void tableRowSelected(DataTable p_Source, int p_Count)
    {
        // Nothing to do.
    }
}
