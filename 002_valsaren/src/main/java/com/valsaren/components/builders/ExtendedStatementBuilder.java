/*
 * StatementBuilder whose every load, whichever parameter path build takes, goes through the grid's
 * flagged column load with the flag set to true.
 */
package com.valsaren.components.builders;

import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.DataGrid;

public class ExtendedStatementBuilder extends StatementBuilder {

	public ExtendedStatementBuilder(int mode, String sql, int[] primaryParams, 
			int[] secondaryParams, AbstractDBVisualiser valueResolver) {
		super(mode, sql, primaryParams, secondaryParams, valueResolver);
	}
	
	protected void runStatement(DataGrid grid, String sql, String[] paramValues, int mode) {
		grid.loadTableWithColumnsFlag(sql, paramValues, mode, true);
	}

}
