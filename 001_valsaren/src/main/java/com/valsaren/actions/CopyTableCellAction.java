package com.valsaren.actions;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * This class copies some text into the clipboard
 */
public class CopyTableCellAction extends CopyTextAction
{
	/////////////////////////////////////////////////////////////////////////
	// Constructors
	/////////////////////////////////////////////////////////////////////////
	
	/** Constructs the object */
	public CopyTableCellAction()
	{
		// Overrides actionPerformed, so only a table cell is copied; when an editor is current
		// this action does nothing.
		super(Messages.getString("CopyTableCellAction.CopyTableCell"),SwingUtils.getImage("copy_table_cell.gif"));
		
		// Ctrl+Shift+C, which keeps it apart from the Ctrl+C used by plain copy.
		this.putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK));
	}

	////////////////////////////////////////////////////////////////////////
	// Methods
	////////////////////////////////////////////////////////////////////////
    
	/*
	 * Copy in the clipboard the textual representation of the selected table cell
	 */
    public void actionPerformed(ActionEvent p_Event)
    {
    	// If a table has the focus, copy the selected cell
    	if (this.isTable())
    	{
    		// Get the table
    		DataTable table = (DataTable)this.currentComponent;
    		
    		// Call the table to copy the currently selected cell
    		table.copyCell();
            
            // Refreshes the paste action for the new clipboard content, then returns the focus to
            // the table.
            PasteTextAction.update();
            
            table.requestFocus();
    	}
    }
    
	/** To update the action rendering */
	public boolean isEnabled()
	{
		// If another kind of component is displayed do not enable the action
		if ((!this.isTable()) ||
		    (((JTable)this.currentComponent).getSelectedColumnCount()+((JTable)this.currentComponent).getSelectedRowCount())==0)
		{
			// Disabled unless a table is current and its selected column count plus selected row
			// count is above 0.
			return(false);
		}
		
		// The action can be invoked
		return(true);
	}
}
