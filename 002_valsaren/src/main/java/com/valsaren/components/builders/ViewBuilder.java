/*
 * SplitBuilder variant whose second pane holds a ResultTable instead of a plain DataGrid; the main
 * pane and all loading stay as in SplitBuilder.
 */
package com.valsaren.components.builders;

import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.DataGrid;
import com.valsaren.components.ResultTable;
import com.valsaren.components.table.CellActionHandler;

import javax.swing.table.TableModel;

public class ViewBuilder extends SplitBuilder {

	public ViewBuilder(String[] tabNames, int[][] tabParams, 
			int[][] tabSecondaryParams, AbstractDBVisualiser valueResolver) 
	{
		super(tabNames, tabParams, tabSecondaryParams, valueResolver);
	}
	
	/**
	 * main is true only for the first pane in SplitBuilder.build.
	 */
	protected DataGrid createView(boolean main, TableModel model, 
			CellActionHandler handler, int mode) {
		return main ? new DataGrid(model, handler, mode) : 
			new ResultTable(model, handler, mode);
	}
	
}
