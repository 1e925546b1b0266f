/*
 * Runs the same load as SortableTableBuilder but also marks the table as always sorted before the
 * query. This override replaces the parent's executeQuery without calling it, so it repeats the
 * sortable flag and the true fourth argument itself.
 */
package com.valsaren.components.builders;

import com.valsaren.components.DataTable;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;

import java.sql.SQLException;

/**
 * This builder forces the data table object to always apply a sort.
 */
public class SortedTableBuilder extends SortableTableBuilder
{
    public SortedTableBuilder(int pProcessType, 
                              String pSql, 
                              int[] pBinds, 
                              int[] pSubstitutes,
                              VisualiserIdentification visualiserIdentification)
    {
        super(pProcessType, pSql, pBinds, pSubstitutes, visualiserIdentification);
    }

    /**
     * Executes the sql query.
     */
    protected void executeQuery(DataTable p_Table, 
                                String p_Sql, 
                                String[] p_Binds, 
                                int p_ColumnSizing)
        throws SQLException, SqlException, FetchingNonSelectStmtException
    {
        p_Table.setSortable(true);
        // Both flags are set before executeQuery is called, so any change to either one must stay
        // ahead of the load.
        p_Table.setAlwaysSorted(true);
        p_Table.executeQuery(p_Sql, p_Binds, p_ColumnSizing, true);
    }
}
