/*
 * Fixes the list selection-mode action to type 2, so it toggles the list's DataTable and starts
 * with the table icon.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.database.VisualiserIdentification;

public class BrowserListTableSelectionModeAction extends BrowserListSelectionModeAction
{
	public BrowserListTableSelectionModeAction(VisualiserIdentification visualiserIdentification)
	{
		super(visualiserIdentification, 2);
	}

}
