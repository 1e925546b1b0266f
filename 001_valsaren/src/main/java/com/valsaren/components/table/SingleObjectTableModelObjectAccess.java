/*
 * The contract a SingleObjectTableModel delegates to for the table's shape, cell values, column
 * names, classes and edits.
 */
package com.valsaren.components.table;

public interface SingleObjectTableModelObjectAccess
{
	int getColumnCount();
	int getRowCount();
	Object getValueAt(int row, int column);
	String getColumnName(int column);
	Class getColumnClass(int column);
	void setValueAt(Object value, int row, int column);
}
