package com.valsaren.actions;

import com.valsaren.Messages;
import com.valsaren.actions.editor.TableEditorSelectionAction;
import com.valsaren.components.DataTable;
import com.valsaren.components.text.FieldInterface;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * This class copies some text into the clipboard
 */
public class CopyTextAction extends TableEditorSelectionAction
{
	/////////////////////////////////////////////////////////////////////////
	// Constructors
	/////////////////////////////////////////////////////////////////////////
	
	/** Constructs the object */
	public CopyTextAction()
	{
		// Ctrl+C is set only here; the protected constructor leaves the accelerator to subclasses.
		super(Messages.getString("CopyTextAction.Copy"),SwingUtils.getImage("copy.gif"));
		
		this.putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.CTRL_MASK));
	}

	/** Constructs the object */
	protected CopyTextAction(String p_Name,Icon p_Icon)
	{
		// For subclasses that supply their own name, icon and accelerator.
		super(p_Name, p_Icon);
	}
	
	////////////////////////////////////////////////////////////////////////
	// Methods
	////////////////////////////////////////////////////////////////////////
    
    public void actionPerformed(ActionEvent p_Event)
    {
    	// If the definition field has the focus, copy the selected text
    	if (this.isEditor())
    	{
    		// Get the editor
    		FieldInterface editor = (FieldInterface)this.currentComponent;
            
            // Copy the text selected
            editor.copy();
            
            // Updated the paste action
            PasteTextAction.update();
            
            // To ensure that the editor keeps the focus
            editor.requestDefaultFocus();
    	}
    	else
    	{
			// An editor takes priority over a table; when neither is current nothing is copied. In
			// both branches the paste action is updated after the copy, and the focus returns to
			// the source component.
			if (this.isTable())
			{
				// Get the table
				DataTable table = (DataTable)this.currentComponent;
				
				// Call the table to copy the currently selection
				table.copy();
				
				// Updated the paste action
				PasteTextAction.update();
				
				// To ensure that the table keeps the focus
				table.requestFocus();
			}
    	}
    }
}
