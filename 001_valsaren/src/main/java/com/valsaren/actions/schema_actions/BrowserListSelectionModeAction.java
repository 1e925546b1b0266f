/*
 * Action that toggles the selection mode of the object selected in the browser's list pane. The
 * fixed type decides whether that object is treated as a DataTree (1) or a DataTable (2). Both the
 * toggle and the icon update go through NonBrowserTableSelectModeAction. The icon is refreshed on
 * changes to tab 0, and the action is then re-enabled.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.actions.NonBrowserTableSelectModeAction;
import com.valsaren.components.DataTable;
import com.valsaren.components.DataTree;
import com.valsaren.components.database.VisualiserIdentification;

import java.awt.event.ActionEvent;

public class BrowserListSelectionModeAction extends VisualiserListSelectionAction
{

	// 1 = tree list, 2 = table list
	protected int type;
	//------------------- Constructor ----------------------------------

	public BrowserListSelectionModeAction(VisualiserIdentification visualiserIdentification,int p_Type)
	{
		// Type 2 starts with the table image; any other value, including 1, starts with the tree
		// image.
		super(Messages.getString("BrowserListSelectionModeAction.ToogleSelectionMode"), ( p_Type == 2 ) ? NonBrowserTableSelectModeAction.TABLE_DEFAULT_IMAGE : NonBrowserTableSelectModeAction.TREE_DEFAULT_IMAGE, visualiserIdentification); //$NON-NLS-1$

		type = p_Type;
	}

	// Instance methods:

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent p_Event)
	{
		Object listItem = visualiserIdentification.getVisualiser().getBrowserFramework().getCurrentlySelectedListObject();
		
		// The type alone chooses the cast, with no instanceof check on the list object; a type
		// other than 1 or 2 makes the action do nothing.
		if (type == 1)
		{
			NonBrowserTableSelectModeAction.setSelectionMode(this,(DataTree)listItem);
		}
		else if (type == 2)
		{
			NonBrowserTableSelectModeAction.setSelectionMode(this,(DataTable)listItem);
		}
	}
	
	@Override
	public boolean isEnabled()
	{
	    return true;
	}

    public void NotifyChangeOfTab(int p_Tab, int newTabIndex)
    {
        // 0 is the browser list tab
        if (p_Tab == 0)
        {
        	Object listItem = visualiserIdentification.getVisualiser().getBrowserFramework().getCurrentlySelectedListObject();
        	// The icon follows the real kind of the list object, so it can differ from the default
        	// that the type chose.
        	if (listItem instanceof DataTable || listItem instanceof DataTree)
            {
                NonBrowserTableSelectModeAction.setIcon(this, listItem);
            }
        }
        
        // This runs on every tab change and always enables the action, since isEnabled returns
        // true.
        setEnabled(isEnabled());
    }
}
