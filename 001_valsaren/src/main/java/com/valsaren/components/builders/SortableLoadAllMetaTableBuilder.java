/*
 * Loads a DataTable from either a metadata id or a SQL string, and marks the table sortable before
 * the load; everything else comes from LoadAllMetaTableBuilder. Each of the two constructors
 * passes its arguments unchanged to the matching parent constructor. Each executeQuery overload
 * first turns sorting on and then hands the query to the table.
 */
package com.valsaren.components.builders;

import com.valsaren.components.DataTable;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.Array;

import java.sql.SQLException;

public class SortableLoadAllMetaTableBuilder extends LoadAllMetaTableBuilder 
{
    /**
     * Form for a metadata query; the column specification, column names and replacement values are
     * forwarded to the parent as given.
     */
    public SortableLoadAllMetaTableBuilder(int p_ProcessType,
                                           int p_MetaId,
                                           String[] p_ColumnSpecification,
                                           String[] p_ColumnNames,
                                           Array p_ReplacementValues,
                                           VisualiserIdentification visualiserIdentification)
    {
        super(p_ProcessType, p_MetaId, p_ColumnSpecification, p_ColumnNames, p_ReplacementValues, visualiserIdentification);
    }

    /**
     * Form for a plain SQL statement with lists of bind and substitute indexes, forwarded to the
     * parent as given.
     */
    public SortableLoadAllMetaTableBuilder(int p_ProcessType, 
                                           int p_MetaId,
                                           String p_SqlStatement,
                                           int[] p_Binds,
                                           int[] p_Substitutes,
                                           VisualiserIdentification visualiserIdentification)
    {
        super(p_ProcessType, p_MetaId, p_SqlStatement, p_Binds, p_Substitutes, visualiserIdentification);
    }

    /**
     * Executes the sql query.
     */
    protected void executeQuery(DataTable p_Table, 
                                int p_MetaId, 
                                String[] p_ColumnSpecification,
                                String[] p_ColumnNames, 
                                int p_ColumnSizing)
        throws SQLException, SqlException, FetchingNonSelectStmtException
    {
        // Both overloads set the sortable flag before they ask the table to run the query, so the
        // flag is set ahead of the load.
        p_Table.setSortable(true);
        // The catalog and schema support flags are asked of the visualiser on every call, so a
        // different visualiser between calls is picked up; replacementValues is an inherited field
        // passed through unchanged.
        p_Table.executeQuery(p_MetaId, p_ColumnSpecification, p_ColumnNames, visualiserIdentification.getVisualiser().supportsCatalogs(), 
                             visualiserIdentification.getVisualiser().supportsSchemas(), true, p_ColumnSizing, true, replacementValues);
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
        // Like SortableTableBuilder, this overload passes a fourth argument to the table.
        p_Table.executeQuery(p_Sql, p_Binds, p_ColumnSizing, true);
    }
}
