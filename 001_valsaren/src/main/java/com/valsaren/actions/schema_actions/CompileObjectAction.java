package com.valsaren.actions.schema_actions;

import com.valsaren.Messages;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.SwingUtils;

/**
 * Compiles the selected object of type p_TypeName through browser function 11.
 */
public class CompileObjectAction extends ListObjectAction
{
	//------------------- Constructor ----------------------------------

	/**
	 * Makes a new CompileObjectAction instance
	 */
	public CompileObjectAction(String p_TypeName, VisualiserIdentification visualiserIdentification)
	{
		// 11 is the browser's compile-object function
		super(visualiserIdentification, 11,p_TypeName,Messages.getString("CompileObjectAction.Compile"), SwingUtils.getImage("compile.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
