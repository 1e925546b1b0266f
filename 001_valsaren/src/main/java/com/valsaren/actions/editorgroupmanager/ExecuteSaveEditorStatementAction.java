/*
 * Runs the group manager's executeSingleSaveButton and binds no keyboard shortcut. Any exception
 * from that call is caught and shown in an error dialog, so it does not reach the event thread.
 * Without a manager the action does nothing.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public class ExecuteSaveEditorStatementAction extends EditorGroupManagerAction {

    public ExecuteSaveEditorStatementAction() {
        this(SwingUtils.getImage("run_save.gif")); //$NON-NLS-1$
    }
    
    public ExecuteSaveEditorStatementAction(Icon indivIcon){
        super(Messages.getString("ExecuteSaveEditorStatementAction.ExecuteEditorandSave"), indivIcon); //$NON-NLS-1$
        
    }
    
    public void actionPerformed(ActionEvent e) {
        if (getEditorGroupManager() != null){
            try {
                getEditorGroupManager().executeSingleSaveButton();
            } catch (Exception et){
                ApplicationProperties.displayErrorDialog(et);
            }
        }            
    }
}
