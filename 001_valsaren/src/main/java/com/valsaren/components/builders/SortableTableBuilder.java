/*
 * Fills a DataTable from SQL like its LoadAllTableBuilder parent, but turns sorting on first and
 * passes true as a fourth argument to the table's executeQuery. Only the query step is overridden,
 * and the constructor forwards its arguments unchanged.
 */
package com.valsaren.components.builders;

import com.valsaren.components.DataTable;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;

import java.sql.SQLException;

public class SortableTableBuilder extends LoadAllTableBuilder
{
    public SortableTableBuilder(int p_ProcessType, 
                              String p_Sql, 
                              int[] p_Binds, 
                              int[] p_Substitutes,
                              VisualiserIdentification visualiserIdentification)
    {
        super(p_ProcessType, p_Sql, p_Binds, p_Substitutes, visualiserIdentification);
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
        // Sorting is switched on before the query runs, the same order the other sortable builders
        // use.
        p_Table.setSortable(true);
        p_Table.executeQuery(p_Sql, p_Binds, p_ColumnSizing, true);
    }
}
