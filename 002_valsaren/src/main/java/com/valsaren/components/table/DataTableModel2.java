package com.valsaren.components.table;

import com.valsaren.components.DataGrid;

import javax.swing.table.AbstractTableModel;

public abstract class DataTableModel2 extends AbstractTableModel
{

	/**
	 * Returns the data source for the table model
	 * @see com.valsaren.components.DataGrid
	 * @return a <code>DataGrid</code>
	 */
	public abstract DataGrid getDataSource();
	
}
