/*
 * Specializes QueryTableModel3 only by returning a new ScrollableConnection from createQuery, a
 * fresh instance on each call. Construction passes straight to the superclass.
 */
package com.valsaren.components.table;

import com.valsaren.components.QueryExecutor;
import com.valsaren.components.DataGrid;
import com.valsaren.components.ScrollableConnection;

public class RecordTableModel
    extends QueryTableModel3
{
	public static final long serialVersionUID42 = 1;

    public RecordTableModel(DataGrid table, boolean determineAutoColumnSize)
    {
        super(table, determineAutoColumnSize);
    }

    public QueryExecutor createQuery()
    {
        return new ScrollableConnection();
    }
}
