/*
 * Executes through the group manager's executeMultiButton. Its key is Ctrl+Enter, or
 * Ctrl+Shift+Enter when sql_editor.default_execute_in_background is YES, ignoring case.
 * ExecuteEditorStatementBackgroundAction takes the opposite key, so the preference decides which
 * of the two answers plain Ctrl+Enter.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;

public class ExecuteEditorStatementAction extends ExecuteEditorAction {
    
    public ExecuteEditorStatementAction() {
        this(SwingUtils.getImage("run_single.gif")); //$NON-NLS-1$
    }
    
    public ExecuteEditorStatementAction(Icon indivIcon){
        super(Messages.getString("ExecuteEditorStatementAction.ExecuteStatementatCursor"), indivIcon, KeyEvent.VK_ENTER,  //$NON-NLS-1$
			InputEvent.CTRL_MASK + (ApplicationProperties.getDefaultedUserProperty("sql_editor.default_execute_in_background").equalsIgnoreCase("YES") ? InputEvent.SHIFT_MASK : 0)); //Ctrl-Shift-Enter or Ctrl-Enter //$NON-NLS-1$
    }

    protected void excuteSqlEditorStatement() {
        getEditorGroupManager().executeMultiButton();
    }
}
