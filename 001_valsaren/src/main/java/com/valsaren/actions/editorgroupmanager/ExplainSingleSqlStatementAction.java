/*
 * Explain action whose SQL comes from the current group editor's getSingleExecuteSql; it passes 8
 * to the base constructor.
 */
package com.valsaren.actions.editorgroupmanager;

import com.valsaren.Messages;

public class ExplainSingleSqlStatementAction extends ExplainSqlStatementAction {
    
	public ExplainSingleSqlStatementAction() {
		super(Messages.getString("ExplainSingleSqlStatementAction.ExplainEntireEditor"), 8); //$NON-NLS-1$
	}

	protected String getSql() {
		return getEditorGroupManager().getGroup().getEditor().getSingleExecuteSql();
	}

}
