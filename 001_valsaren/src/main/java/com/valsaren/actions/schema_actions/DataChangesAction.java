/*
 * Base for actions that change table data. After a change, updateRevertSaveActions walks the
 * shared actionList and re-applies to each RevertDataChangesAction and SaveDataChangesAction the
 * state computed by its own isEnabled.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.database.VisualiserIdentification;

import javax.swing.Icon;

public abstract class DataChangesAction extends VisualiserDetailSelectionAction
{
	public DataChangesAction(String name, Icon icon, VisualiserIdentification visualiserIdentification)
	{
		super(name, icon, visualiserIdentification);
	}
	
	protected void updateRevertSaveActions()
	{
		for (int count = 0; count < actionList.size(); count ++)
		{
			// There are two separate ifs rather than an else, so an action that is of both types
			// gets updated by each branch.
			if (actionList.get(count) instanceof RevertDataChangesAction)
			{
				((RevertDataChangesAction)actionList.get(count)).setEnabled(((RevertDataChangesAction)actionList.get(count)).isEnabled());
			}

			if (actionList.get(count) instanceof SaveDataChangesAction)
			{
				((SaveDataChangesAction)actionList.get(count)).setEnabled(((SaveDataChangesAction)actionList.get(count)).isEnabled());
			}
		}
	}
}
