/*
 * Loads one DataGrid from SQL and picks the parameter path at build time. Primary labels are
 * passed alongside the SQL, secondary labels are inlined into the text by bindParameters, and
 * otherwise the SQL runs with no parameters. All loading goes through runStatement, which
 * subclasses override.
 */
package com.valsaren.components.builders;

import com.valsaren.components.AppSettings;
import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.DataGrid;
import com.valsaren.components.SelectionTarget;

public class StatementBuilder extends QueryBuilder {

	public StatementBuilder(int mode, String sql, int[] primaryParams, 
			int[] secondaryParams, AbstractDBVisualiser valueResolver) {
		super(mode, sql, primaryParams, secondaryParams, valueResolver);
	}
	
	public void build(SelectionTarget target) {
		try {
			DataGrid grid = (DataGrid) target;
			// prepare and execute a crunch statement
			if (primaryParams != null && primaryParams.length > 0) {
				// assign parameters
				String[] params = new String[primaryParams.length];
				// Example: primaryParams {3, 5} gives params {getLabel(3), getLabel(5)}, in that
				// order.
				for (int i = 0; i < primaryParams.length; i++) {
					params[i] = valueResolver.getLabel(primaryParams[i]);
				}
				// run statement
				runStatement(grid, sql, params, mode);
			}
			// no primary parameters
			// see if they are embedded within the sql				
			else if (secondaryParams != null && secondaryParams.length > 0) {
				String[] paramValues = new String[secondaryParams.length];
				for (int i = 0; i < secondaryParams.length; i++) {
					paramValues[i] = valueResolver.getLabel(secondaryParams[i]);
				}
				// bind parameters
				bindParameters();
				// run statement
				runStatement(grid, strippedSql, new String[0], mode);
			}
			// run statement. no parameters
			else {
				// run statement
				runStatement(grid, sql, new String[0], mode);
			}
		} catch (Exception ex) {
			// Every exception, including a target that is not a DataGrid, is logged here instead
			// of reaching the caller, which is why build declares no checked exceptions.
			AppSettings.logError(ex);
		}		
	}
	
	protected void runStatement(DataGrid grid, String sql, String[] paramValues, int mode) {
		grid.loadTableWithColumns(sql, paramValues, mode);
	}

}
