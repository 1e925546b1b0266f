/*
 * Opens the filter dialog for one visualiser, seeded with the browser framework's current filter
 * value, and stores an accepted result both in this action and back into that framework.
 */
package com.valsaren.actions;

import com.valsaren.Messages;
import com.valsaren.components.FilterDialog;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class FilterDialogAction extends DefaultAction
{
    protected VisualiserIdentification visualiserIdentification = null;    
    /**
     * Starts as an empty string and holds the last filter statement accepted through this action.
     */
    protected String stmt = new String();
    
    public FilterDialogAction(VisualiserIdentification visualiserIdentification)
    {
        this(visualiserIdentification,Messages.getString("FilterDialogAction.FilterData"),SwingUtils.getImage("filter.gif"));
    }

    public FilterDialogAction(VisualiserIdentification visualiserIdentification, String p_Name,Icon p_Icon)
    {
        super(p_Name,p_Icon);
        
        this.visualiserIdentification = visualiserIdentification;
    }

    public void actionPerformed(ActionEvent p_Event)
    {
		String newStmt = FilterDialog.GetFilterDetails(visualiserIdentification,visualiserIdentification.getVisualiser().getBrowserFramework().getCurrentFilterValue());
		// A null result leaves both the stored statement and the framework's filter unchanged.
		if (newStmt != null)
            {
                stmt = newStmt;
                visualiserIdentification.getVisualiser().getBrowserFramework().setCurrentFilterValue(stmt);
            }
    }
}
