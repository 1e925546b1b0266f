package com.valsaren.actions;

import com.valsaren.Messages;
import com.valsaren.components.DataTree;
import com.valsaren.utils.SwingUtils;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * This class copies some text into the clipboard
 */
public class CopyTreeNodeAction extends CopyTextAction
{
	/////////////////////////////////////////////////////////////////////////
	// Constructors
	/////////////////////////////////////////////////////////////////////////
	
	/** Constructs the object */
	public CopyTreeNodeAction()
	{
		super(Messages.getString("CopyTreeNodeAction.CopyTreeNode"),SwingUtils.getImage("copy_tree_node.gif"));
		
		this.putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.CTRL_MASK));
	}
	
	////////////////////////////////////////////////////////////////////////
	// Methods
	////////////////////////////////////////////////////////////////////////

	/** Copies the text of the selected node */
	public void actionPerformed(ActionEvent p_Event)
	{
		StringSelection text = new StringSelection(((DataTree)this.currentComponent).getLastSelectedPathComponent().toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
		PasteTextAction.update();
	}

	/** To update the action rendering */
	public boolean isEnabled()
	{
		if (this.isTree())
		{
			// getMinSelectionRow returns -1 when no node is selected, so the action is enabled
			// only while a node is selected.
			return(((DataTree)this.currentComponent).getSelectionModel().getMinSelectionRow()>=0);
		}
			
		// Here the action cannot be invoked
		return(false);
	}
}
