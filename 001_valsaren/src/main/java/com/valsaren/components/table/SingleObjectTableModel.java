/*
 * A table model that forwards counts, values, names, classes and edits to a
 * SingleObjectTableModelObjectAccess. Column sizing and editability flags are still inherited from
 * ObjectTableModel.
 */
package com.valsaren.components.table;

import com.valsaren.components.DataTable;
import com.valsaren.utils.Array;

public class SingleObjectTableModel extends ObjectTableModel
{
	protected SingleObjectTableModelObjectAccess accessObject;
	
	public SingleObjectTableModel(DataTable parentTable, SingleObjectTableModelObjectAccess accessObject,
													Array array, boolean arrayHasHeader)
	{
		// The superclass gets a null array with no header row, so all data reaches the table only
		// through accessObject via the overrides below.
		super(parentTable, null, false);
		
		this.accessObject = accessObject;
	}
	
	public int getColumnCount()
	{
		return this.accessObject.getColumnCount();
	}
	
	public int getRowCount()
	{
		return this.accessObject.getRowCount();
	}
	
	public Object getValueAt(int row, int column)
	{
		return this.accessObject.getValueAt(row, column);
	}
	
	public String getColumnName(int column)
	{
		return this.accessObject.getColumnName(column);
	}
	
	public Class getColumnClass(int column)
	{
		return this.accessObject.getColumnClass(column);
	}
	
	public void setValueAt(Object value, int row, int column)
	{
		this.accessObject.setValueAt(value, row, column);	
	}
}
