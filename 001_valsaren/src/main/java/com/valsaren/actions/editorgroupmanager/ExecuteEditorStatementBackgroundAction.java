/*
 * Background counterpart that calls the group manager's start with 2, where the whole-editor
 * background action passes 1. Its key is Ctrl+Enter when sql_editor.default_execute_in_background
 * is YES, ignoring case, and Ctrl+Shift+Enter otherwise. This mirrors
 * ExecuteEditorStatementAction.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Icon;

public class ExecuteEditorStatementBackgroundAction extends ExecuteEditorAction {

    public ExecuteEditorStatementBackgroundAction() {
        this(SwingUtils.getImage("run_single.gif")); //$NON-NLS-1$
    }
    
    public ExecuteEditorStatementBackgroundAction(Icon indivIcon){
        super(Messages.getString("ExecuteEditorStatementBackgroundAction.ExecuteStatementatCursorintheBackground"), indivIcon, KeyEvent.VK_ENTER, //$NON-NLS-1$
			InputEvent.CTRL_MASK + (ApplicationProperties.getDefaultedUserProperty("sql_editor.default_execute_in_background").equalsIgnoreCase("YES") ? 0 : InputEvent.SHIFT_MASK)); //Ctrl-Enter or Ctrl-Shift-Enter //$NON-NLS-1$
    }

    protected void excuteSqlEditorStatement() {
        getEditorGroupManager().start(2);
    }
}
