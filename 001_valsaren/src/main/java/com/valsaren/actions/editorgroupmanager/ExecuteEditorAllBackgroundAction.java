/*
 * Background counterpart that calls the group manager's start with 1. Its key is Alt+Enter when
 * sql_editor.default_execute_in_background is YES, ignoring case, and Alt+Shift+Enter otherwise.
 * This is the reverse of ExecuteEditorAllAction, so the preference picks which variant gets plain
 * Alt+Enter.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;

public class ExecuteEditorAllBackgroundAction extends ExecuteEditorAction {

    public ExecuteEditorAllBackgroundAction() {
        this(SwingUtils.getImage("run_all.gif")); //$NON-NLS-1$
    }
    
    public ExecuteEditorAllBackgroundAction(Icon indivIcon){
        super(Messages.getString("ExecuteEditorAllBackgroundAction.ExecuteEditorasStatementintheBackground"), indivIcon, KeyEvent.VK_ENTER,  //$NON-NLS-1$
			InputEvent.ALT_MASK + (ApplicationProperties.getDefaultedUserProperty("sql_editor.default_execute_in_background").equalsIgnoreCase("YES") ? 0 : InputEvent.SHIFT_MASK)); //Alt-Enter or Alt-Shift-Enter //$NON-NLS-1$
    }

    protected void excuteSqlEditorStatement() {
        getEditorGroupManager().start(1);
    }
}
