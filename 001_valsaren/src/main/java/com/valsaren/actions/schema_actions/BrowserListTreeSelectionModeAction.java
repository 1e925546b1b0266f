/*
 * Fixes the list selection-mode action to type 1, so it casts the list object to DataTree and
 * starts with the tree icon.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.database.VisualiserIdentification;

public class BrowserListTreeSelectionModeAction extends BrowserListSelectionModeAction
{
	public BrowserListTreeSelectionModeAction(VisualiserIdentification visualiserIdentification)
	{
		super(visualiserIdentification, 1);
	}
}
