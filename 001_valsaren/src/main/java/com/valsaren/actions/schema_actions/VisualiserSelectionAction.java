/*
 * Common base for visualiser actions: it keeps the VisualiserIdentification, registers as a tab
 * listener on the browser framework, and newComponentAssigned re-applies isEnabled so subclasses
 * decide enablement from the current selection.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.actions.ComponentAction;
import com.valsaren.components.database.DatabaseVisualiserTabListener;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.components.table.TableSelectionListener;
import com.valsaren.components.table.TreeTableSelectionListener;

import javax.swing.Icon;

public abstract class VisualiserSelectionAction extends ComponentAction implements DatabaseVisualiserTabListener, TableSelectionListener, TreeTableSelectionListener
{
	protected VisualiserIdentification visualiserIdentification = null;

	public VisualiserSelectionAction(String name, Icon icon, VisualiserIdentification visualiserIdentification)
	{
		super(name, icon);
		this.visualiserIdentification = visualiserIdentification;
		// visualiserIdentification must not be null here, since it is dereferenced at once.
		visualiserIdentification.getVisualiser().getBrowserFramework().addTabListener(this);
	}

	public void newComponentAssigned()
	{
		setEnabled(isEnabled());
	}
}
