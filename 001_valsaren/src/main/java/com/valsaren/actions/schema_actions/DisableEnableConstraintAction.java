/*
 * Action that, when the detail object is a LinkedDoubleTablePane, asks the browser framework to
 * run function 12 on that pane's main table. Its enabled state is inherited.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.LinkedDoubleTablePane;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

public class DisableEnableConstraintAction extends VisualiserDetailSelectionAction
{
	//------------------- Constructor ----------------------------------

	public DisableEnableConstraintAction(VisualiserIdentification visualiserIdentification)
	{
		super(Messages.getString("DisableEnableConstraintAction.DisableEnableConstaint"), SwingUtils.getImage("disable_enable.gif"), visualiserIdentification); //$NON-NLS-1$
	}

	// Instance methods:

	public void actionPerformed(ActionEvent p_Event) 
	{
		Object xier = visualiserIdentification.getVisualiser().getBrowserFramework().getCurrentlySelectedDetailObject();
		
		// Any other kind of detail object is ignored.
		if (xier instanceof LinkedDoubleTablePane)
		{
			// 12 is the browser's disable/enable constraint function
			visualiserIdentification.getVisualiser().getBrowserFramework().performFunction(12,((LinkedDoubleTablePane)xier).getMainTable());
		}
	}

}
