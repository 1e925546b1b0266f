package com.valsaren.actions;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.utils.SwingUtils;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * This class copies some text into the clipboard
 */
public class CopyTableRowAction extends CopyTextAction
{
	/////////////////////////////////////////////////////////////////////////
	// Constructors
	/////////////////////////////////////////////////////////////////////////
	
	/** Constructs the object */
	public CopyTableRowAction()
	{
		// Only isEnabled is overridden; the copy itself is CopyTextAction.actionPerformed, which
		// calls copy() on the table.
		super(Messages.getString("CopyTableRowAction.CopyTableRow"),SwingUtils.getImage("copy_table_row.gif"));
		
		this.putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.CTRL_MASK));
	}
	
	////////////////////////////////////////////////////////////////////////
	// Methods
	////////////////////////////////////////////////////////////////////////

	/** To update the action rendering */
	public boolean isEnabled()
	{
		if (this.isTable())
		{
			// getMinSelectionIndex returns -1 for an empty selection, so the action is enabled
			// only while at least one row is selected.
			return(((DataTable)this.currentComponent).getSelectionModel().getMinSelectionIndex()>=0);
		}
			
		// Here the action cannot be invoked
		return(false);
	}
}
