/*
 * Executes through the group manager's executeSingleButton. Its key is Alt+Enter, or
 * Alt+Shift+Enter when the sql_editor.default_execute_in_background preference equals YES,
 * ignoring case. The background variant takes the other key, so the two never share one.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;

public class ExecuteEditorAllAction extends ExecuteEditorAction {

    public ExecuteEditorAllAction() {
        this(SwingUtils.getImage("run_all.gif")); //$NON-NLS-1$
    }
    
    public ExecuteEditorAllAction(Icon indivIcon){
        super(Messages.getString("ExecuteEditorAllAction.ExecuteEditorasStatement"), indivIcon, KeyEvent.VK_ENTER,  //$NON-NLS-1$
			InputEvent.ALT_MASK + (ApplicationProperties.getDefaultedUserProperty("sql_editor.default_execute_in_background").equalsIgnoreCase("YES") ? InputEvent.SHIFT_MASK : 0)); //Alt-Shift-Enter or Alt-Enter //$NON-NLS-1$
    }

    protected void excuteSqlEditorStatement() {
        getEditorGroupManager().executeSingleButton();
    }
}
