/*
 * Callback that receives the table and the index of the row just selected.
 */
package com.valsaren.components.table;

import com.valsaren.components.DataTable;

public interface TableSelectionListener
{
	void tableRowSelected(DataTable table, int rowSelected);
}
