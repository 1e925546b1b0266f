/*
 * Overrides both grid-loading hooks of its parent so that every load first turns streaming on. For
 * indexed tables it passes true where ConditionalBuilder's runIndexed passes false. SQL goes
 * through the flagged column load with the flag set. The constructors only forward their
 * arguments.
 */
package com.valsaren.components.builders;

import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.DataGrid;
import com.valsaren.components.DataNode;

public class ColumnBuilder extends ValueListBuilder {

	public ColumnBuilder(int mode, int tableIndex, String[] columnNames, 
			String[] columnTitles, DataNode descriptor, AbstractDBVisualiser valueResolver) 
	{
		super(mode, tableIndex, columnNames, columnTitles, descriptor, valueResolver);
	}
	
	public ColumnBuilder(int mode, int tableIndex, String sql, 
			int[] primaryParams, int[] secondaryParams, AbstractDBVisualiser valueResolver) {
		super(mode, tableIndex, sql, primaryParams, secondaryParams, valueResolver);
	}

	/**
	 * The editable and display-column flags are read from valueResolver on each call, not cached.
	 */
	protected void runIndexed(DataGrid grid, int tableIndex, String[] columnNames, 
		String[] columnTitles, int mode) 
	{
		grid.setStreaming(true);
		grid.loadResultSet(valueResolver, tableIndex, columnNames, columnTitles, 
			valueResolver.isEditable(), valueResolver.hasDisplayColumn(), true, mode, true, descriptor);
	}

	protected void runStatement(DataGrid grid, String sql, String[] paramValues, int mode) {
		grid.setStreaming(true);
		grid.loadTableWithColumnsFlag(sql, paramValues, mode, true);
	}

}
