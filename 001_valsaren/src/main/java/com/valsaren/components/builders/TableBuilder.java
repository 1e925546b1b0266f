/*
 * Fills a DataTable from the builder's SQL. build chooses bind values, substituted SQL or neither,
 * and hands the result to executeQuery, the step that subclasses may override. The inherited
 * processType is passed as the column-sizing argument. Every Exception raised here, including a
 * wrong component type or a failed query, is shown in an error dialog instead of being thrown.
 */
package com.valsaren.components.builders;

import com.valsaren.components.DataTable;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.PopupMenuComponent;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;

import java.sql.SQLException;

public class TableBuilder extends ComponentBuilder 
{
    public TableBuilder(int p_ProcessType, 
                        String p_Sql, 
                        int[] p_Binds, 
                        int[] p_Substitutes,
                        VisualiserIdentification visualiserIdentification)
    {
        super(p_ProcessType, p_Sql, p_Binds, p_Substitutes, visualiserIdentification);
    }

    /**
     * Builds the component specified.
     */
    public void build(PopupMenuComponent p_Comp)
        throws SQLException, FetchingNonSelectStmtException
    {
        try
        {
            DataTable table = (DataTable)p_Comp;
            String[] b;
            int a;

            // Check to see if we have any binds
            if ((binds != null) && (binds.length > 0))
            {
                // Binds have been specified
                b = new String[binds.length];

                for (a = 0; a < binds.length; a++)
                {
                    b[a] = visualiserIdentification.getVisualiser().getBrowserFramework().getBindValue(binds[a]);
                }

                executeQuery(table, sql, b, processType);
            }
            // Check to see if we have any substitutes
            else if ((substitutes != null) && (substitutes.length > 0))
            {
                // Substitutes have been specified
                b = new String[substitutes.length];

                for (a = 0; a < substitutes.length; a++)
                {
                    b[a] = visualiserIdentification.getVisualiser().getBrowserFramework().getBindValue(substitutes[a]);
                }

                // substituteValues takes no arguments; the rewritten statement is read from newSql
                // and run without binds.
                substituteValues();
                executeQuery(table, newSql, new String[0], processType);
            }
            else
            {
                // No binds have been specified
                executeQuery(table, sql, new String[0], processType);
            }
        }
        catch (Exception e)
        {
            // Because of this catch, callers get no exception even though build declares
            // SQLException and FetchingNonSelectStmtException.
            ApplicationProperties.displayErrorDialog(e);
        }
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
        // Plain three-argument form of the table query, with no sort settings.
        p_Table.executeQuery(p_Sql, p_Binds, p_ColumnSizing);
    }
}
