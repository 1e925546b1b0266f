/*
 * Data table model base whose subclasses must report the DataTable they belong to.
 */
package com.valsaren.components.table;

import com.valsaren.components.DataTable;

public abstract class TableModelSortInterface extends AbstractDataTableModel
{
	abstract public DataTable getParentTable();
}
