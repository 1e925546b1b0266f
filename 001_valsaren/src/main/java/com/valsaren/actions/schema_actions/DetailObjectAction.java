/*
 * Detail-pane action that, when triggered, passes its fixed function code and additionalParameter
 * to the browser framework's performFunction.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.database.VisualiserIdentification;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

public class DetailObjectAction extends VisualiserDetailSelectionAction
{
	/**
	 * The -1 default is always replaced by the constructor's p_Function.
	 */
	protected int function = -1;
	/**
	 * Nothing here assigns it, so it stays null unless a subclass sets it, and it is passed on as
	 * it is.
	 */
	protected String additionalParameter = null;
	
	//------------------- Constructor ----------------------------------

	public DetailObjectAction(VisualiserIdentification visualiserIdentification, int p_Function, String p_Name, ImageIcon p_Icon)
	{
		super(p_Name, p_Icon, visualiserIdentification);
		
		function = p_Function;
	}

	// Instance methods:

	public void actionPerformed(ActionEvent p_Event)
	{
		visualiserIdentification.getVisualiser().getBrowserFramework().performFunction(function, additionalParameter);
	}
}
