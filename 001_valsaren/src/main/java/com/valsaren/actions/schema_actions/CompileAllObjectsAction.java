/*
 * List action that asks the browser to run function 10 (compile all) for the given object type.
 * Its label is the type name set between two message strings, for example the first string, then
 * p_TypeName, then the second.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

public class CompileAllObjectsAction extends ListObjectAction
{
	
	//------------------- Constructor ----------------------------------

	/**
	 * Makes a new CompileAllObjectsAction instance
	 */
	public CompileAllObjectsAction(String p_TypeName, VisualiserIdentification visualiserIdentification)
	{
		// 10 is the browser's compile-all function
		super(visualiserIdentification, 10, p_TypeName, Messages.getString("CompileAllObjectsAction.CompileAll")+p_TypeName+Messages.getString("CompileAllObjectsAction._Objects"), SwingUtils.getImage("compile_all.gif")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Override
	public boolean isEnabled() {
		// This replaces the inherited enabled check, so the action stays enabled whatever is
		// selected in the list.
		return true;
	}
}
