/*
 * Action that toggles the selection mode of the table shown in the browser's detail pane by
 * handing it to NonBrowserTableSelectModeAction.setSelectionMode. On each tab change it refreshes
 * its icon from the current detail object when tab 1 is shown. It then re-applies its enabled
 * state, which is always true here.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.actions.NonBrowserTableSelectModeAction;
import com.valsaren.components.DataTable;
import com.valsaren.components.DataTree;
import com.valsaren.components.database.VisualiserIdentification;

import java.awt.event.ActionEvent;

public class BrowserDetailTableSelectionModeAction extends VisualiserDetailSelectionAction
{
	//------------------- Constructor ----------------------------------

	public BrowserDetailTableSelectionModeAction(VisualiserIdentification visualiserIdentification)
	{
		super(Messages.getString("BrowserDetailTableSelectionModeAction.ToogleSelectionMode"), NonBrowserTableSelectModeAction.TABLE_DEFAULT_IMAGE, visualiserIdentification); //$NON-NLS-1$
	}

	// Instance methods:

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent p_Event)
	{
		Object xier = visualiserIdentification.getVisualiser().getBrowserFramework().getCurrentlySelectedDetailObject();
		
		// With isEnabled fixed to true, this guard never blocks here; it only matters if a
		// subclass overrides isEnabled.
		if (isEnabled())
		{
		    // A DataTree detail object can set the icon in NotifyChangeOfTab, but only a DataTable
		    // is toggled here; anything else is ignored.
		    if (xier instanceof DataTable)
		    {	
		    	NonBrowserTableSelectModeAction.setSelectionMode(this, (DataTable)xier);
		    }
		}
	}
	
	@Override
	public boolean isEnabled()
	{
	    return true;    
	}

    public void NotifyChangeOfTab(int p_Tab, int newTabIndex)
    {
        // 1 is the browser detail tab
        if (p_Tab == 1)
        {
        	Object xier = visualiserIdentification.getVisualiser().getBrowserFramework().getCurrentlySelectedDetailObject();
            // Other detail objects leave the icon as it was.
            if (xier instanceof DataTable || xier instanceof DataTree)
            {
                NonBrowserTableSelectModeAction.setIcon(this, xier);
            }
        }
        
        // This runs on every tab change, not only tab 1, and always enables the action because
        // isEnabled returns true.
        setEnabled(isEnabled());
    }
}
