package com.valsaren.components.table;

import com.valsaren.components.ResultTableModel;

import javax.swing.table.AbstractTableModel;

public abstract class DataTableModel2 extends AbstractTableModel
{

	/**
	 * Returns the data source for the table model
	 * @see com.valsaren.components.ResultTableModel
	 * @return a <code>ResultTableModel</code>
	 */
	public abstract ResultTableModel getDataSource();
	
}
