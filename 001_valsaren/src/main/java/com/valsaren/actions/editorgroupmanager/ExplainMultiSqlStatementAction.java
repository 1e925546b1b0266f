/*
 * Explain action whose SQL comes from the current group editor's getMultiExecuteSql; it passes 2
 * to the base constructor.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;

public class ExplainMultiSqlStatementAction extends ExplainSqlStatementAction {
    
	public ExplainMultiSqlStatementAction() {
		super(Messages.getString("ExplainMultiSqlStatementAction.ExplainSqlAtCursor"), 2); //$NON-NLS-1$
	}

	protected String getSql() {
		return getEditorGroupManager().getGroup().getEditor().getMultiExecuteSql();
	}

}
