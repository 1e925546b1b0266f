/*
 * Closes the current editor tab of the shared group manager, or disables itself when no tab is
 * open. When the manager is absent, the call does nothing.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

/**
 * CloseSqlEditorAction - action to close
 * a SQL editor. 
 */
public class CloseSqlEditorAction extends EditorGroupManagerAction{
    
	public CloseSqlEditorAction() {
		super(Messages.getString("CloseSqlEditorAction.CloseEditor"), SwingUtils.getImage("close.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}

    public void actionPerformed(ActionEvent e) {
        if (getEditorGroupManager() != null){
            if (getEditorGroupManager().getTabCount() > 0){
                getEditorGroupManager().closeCurrentEditor();
            } else {
                // With zero tabs there is no current editor to close.
                setEnabled(false);
            }
        }            
    }

}
