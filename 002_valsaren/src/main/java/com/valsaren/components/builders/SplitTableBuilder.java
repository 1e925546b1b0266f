/*
 * SplitBuilder whose first-grid load uses the grid's flagged column load with the flag true, in
 * place of loadTableWithColumns.
 */
package com.valsaren.components.builders;

import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.DataGrid;

public class SplitTableBuilder extends SplitBuilder {

	public SplitTableBuilder(String[] tabNames, int[][] tabParams, 
			int[][] tabSecondaryParams, AbstractDBVisualiser valueResolver) 
	{
		super(tabNames, tabParams, tabSecondaryParams, valueResolver);
	}
	
	protected void runStatement(DataGrid grid, String sql, String[] paramValues, int mode) {
		grid.loadTableWithColumnsFlag(sql, paramValues, mode, true);
	}

}
