/*
 * Runs the group manager's executeMultiSaveButton and binds no accelerator. Exceptions from that
 * call are caught and shown in an error dialog. When no manager is available, nothing happens.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ExecuteSaveStatementAction extends EditorGroupManagerAction {

    public ExecuteSaveStatementAction() {
        this(SwingUtils.getImage("run_save_single.gif")); //$NON-NLS-1$
    }
    
    public ExecuteSaveStatementAction(Icon indivIcon){
        super(Messages.getString("ExecuteSaveStatementAction.ExecuteStatementAndSave"), indivIcon); //$NON-NLS-1$
    }
    
    public void actionPerformed(ActionEvent e) {
        if (getEditorGroupManager() != null){
            try {
                getEditorGroupManager().executeMultiSaveButton();
            } catch (Exception et){
                ApplicationProperties.displayErrorDialog(et);
            }
        }                    
    }
}
