package com.valsaren.components.table;

import com.valsaren.components.QueryResult;
import com.valsaren.components.ResultTableModel;
import com.valsaren.components.ScrollableConnection;

public class RecordTableModel
    extends QueryTableModel3
{
	public static final long serialVersionUID42 = 1;

    public RecordTableModel(ResultTableModel table, boolean determineAutoColumnSize)
    {
        super(table, determineAutoColumnSize);
    }

    public QueryResult createQuery()
    {
        return new ScrollableConnection();
    }
}
