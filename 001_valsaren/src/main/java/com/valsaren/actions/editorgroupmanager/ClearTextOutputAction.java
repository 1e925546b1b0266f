/*
 * Clears the shared group manager's text output when the manager exists. It is enabled under the
 * base-class rule of at least one open tab.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

	/**
	 * ClearTextOutputAction -
	 * Action to clear text output
	 */
public class ClearTextOutputAction extends EditorGroupManagerAction { 
	
	public ClearTextOutputAction() {
		super(Messages.getString("ClearTextOutputAction.ClearOutput"), SwingUtils.getImage("clear.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void actionPerformed(ActionEvent e) {
		if (getEditorGroupManager() != null){
			getEditorGroupManager().clearTextOutput();
		}            
	}
}
