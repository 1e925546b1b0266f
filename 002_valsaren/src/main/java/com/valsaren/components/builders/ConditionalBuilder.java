/*
 * Fills a DataGrid either from named columns of an indexed table or from SQL whose parameters come
 * from valueResolver labels. The first constructor picks the column path by supplying columnNames.
 * The second supplies SQL and leaves columnNames null, so build tries primary parameters, then
 * parameters bound into the SQL text, then plain SQL. Loading goes through runIndexed and the
 * inherited runStatement, so subclasses change behaviour by overriding those hooks.
 */
package com.valsaren.components.builders;

import com.valsaren.components.AppSettings;
import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.DataGrid;
import com.valsaren.components.DataNode;
import com.valsaren.components.SelectionTarget;

public class ConditionalBuilder extends StatementBuilder {

	int tableIndex = -1;
	String[] columnNames = null;
	String[] columnTitles = null;
	/**
	 * Passed through to loadResultSet; the SQL constructor leaves it null.
	 */
	DataNode descriptor = null;

	public ConditionalBuilder(int mode, int tableIndex, String[] columnNames, 
			String[] columnTitles, DataNode descriptor, AbstractDBVisualiser valueResolver) 
	{
		super(mode, null, null, null, valueResolver);
		this.tableIndex = tableIndex;
		this.columnNames = columnNames;
		this.columnTitles = columnTitles;
		this.descriptor = descriptor;
	}
	
	public ConditionalBuilder(int mode, int tableIndex, String sql, 
			int[] primaryParams, int[] secondaryParams, AbstractDBVisualiser valueResolver) {
		super(mode, sql, primaryParams, secondaryParams, valueResolver);
		this.tableIndex = tableIndex;
		columnNames = null;
		columnTitles = null;
	}
	
	public void build(SelectionTarget target) {
		try {
			DataGrid grid = (DataGrid) target;
			// all columns
			if (columnNames != null) {
				runIndexed(grid, tableIndex, columnNames, columnTitles, mode);
			}
			// all columns returned by sql
			else {
				// prepare and execute a crunch statement
				if (primaryParams != null && primaryParams.length > 0) {
					// assign parameters
					String[] params = new String[primaryParams.length];
					for (int i = 0; i < primaryParams.length; i++) {
						params[i] = valueResolver.getLabel(primaryParams[i]);
					}
					// run statement
					runStatement(grid, sql, params, mode);
				}
				// no primary parameters
				// see if they are embedded within the sql
				else if (secondaryParams != null && secondaryParams.length > 0) {
					// Set once a label comes back null; the loop stops there and the statement is
					// skipped, so bindParameters never appends a null value as the text null.
					// Example: labels "7", null, "x" mean no load.
					boolean stateMissing = false;
					String[] paramValues = new String[secondaryParams.length];
					for (int i = 0; !stateMissing && i < secondaryParams.length; i++) {
						paramValues[i] = valueResolver.getLabel(secondaryParams[i]);
						stateMissing = (paramValues[i] == null);
					}
					// not required if parameter is missing
					if (!stateMissing) {
						// bind parameters
						bindParameters();
						// run statement
						runStatement(grid, strippedSql, new String[0], mode);
					}
				}
				// run statement. no parameters
				else {
					runStatement(grid, sql, new String[0], mode);
				}
			}
		} catch (Exception ex) {
			// Any failure, including a target that is not a DataGrid, is logged here instead of
			// reaching the caller.
			AppSettings.logError(ex);
		}
	}

	protected void runIndexed(DataGrid grid, int tableIndex, String[] columnNames, 
			String[] columnTitles, int mode) {
		grid.loadResultSet(valueResolver, tableIndex, columnNames, columnTitles,
			valueResolver.isEditable(), valueResolver.hasDisplayColumn(), true, mode, false, descriptor);
	}

}
