/*
 * Turns the objects selected in the visualiser into text by running SQL against it. The
 * constructor stores parallel arrays: sql[i] is run with the bind codes in binds[i]. Both script
 * methods first call buildBindSet to expand these into one statement and bind-value pair per
 * selected row, then run each pair on its own DatabaseCursor. getScriptSqlQueryAsString collects
 * fetched rows, while getScriptSqlAsString reads one registered output parameter.
 */
package com.valsaren.actions.schema_actions;

import com.valsaren.components.database.DatabaseBrowserFramework;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;

import javax.swing.Icon;

public abstract class SqlToStringAction extends VisualiserListSelectionAction
{

    /**
     * buildBindSet loops over binds and reads sql[i] for each entry, so sql needs at least as many
     * entries as binds.
     */
    protected String[] sql = null;
    /**
     * One code per bind position, each passed to getBindValue; code 2 also marks a position filled
     * from selected list rows, and code 3 one filled from selected detail rows.
     */
    protected int[][] binds = null;

    public SqlToStringAction(String[] sql, int[][] binds, String name, Icon icon, VisualiserIdentification visualiserIdentification)
    {
        super(name, icon, visualiserIdentification);
        this.sql = sql;
        this.binds = binds;
    }

    /**
     * For each execution a newline comes before the first fetched row and two newlines follow, so
     * a query with no rows still adds a blank pair. Rows are joined with no separator between
     * them.
     */
    protected String getScriptSqlQueryAsString()
    {
        StringBuffer buf = new StringBuffer(5000);

        DatabaseVisualiser vis = visualiserIdentification.getVisualiser();
        DatabaseBrowserFramework visBr = vis.getBrowserFramework();
        DatabaseCursor cursor = null;

        // Build a set of binds for the execution based on if its rows, or
        // properties
        Array actualBinds = new Array();
        Array actualSql = new Array();

        buildBindSet(visBr, actualBinds, actualSql);

        // Now do all executions
        try
        {
            for (int i = 0; i < actualBinds.length(); i++)
            {
                String[] items = (String[]) actualBinds.getElement(i);
                String sql = (String) actualSql.getElement(i);

                // A fresh cursor per execution; it is closed and nulled before the next one, so
                // the catch only closes a cursor still open.
                cursor = new DatabaseCursor(vis);
                cursor.setSQL(sql);

                for (int j = 0; j < items.length; j++)
                {
                    cursor.setBind(items[j]);
                }

                cursor.executeQuery();

                int line = 0;

                while (cursor.fetchNext())
                {
                    if (line == 0)
                        buf.append("\n");

                    line++;
                    buf.append(cursor.getString());
                }

                buf.append("\n\n");

                cursor.close();
                cursor = null;
            }
        }
        catch (Exception e)
        {
            // Any failure closes the open cursor and is rethrown unchecked, and the partial text
            // is dropped.
            if (cursor != null)
                cursor.close();
            throw new RuntimeException(e);
        }

        return buf.toString();
    }

    /**
     * Fills actualBinds and actualSql in step, one entry per selected row per statement. If a
     * statement has any code-3 position, those positions take each selected detail row and list
     * rows are ignored; otherwise code-2 positions take each selected list row. Example: codes
     * {1,2} with list rows A and B give {getBindValue(1), A} and {getBindValue(1), B}, both paired
     * with sql[i]. With no selected rows nothing is added for that statement.
     */
    protected void buildBindSet(DatabaseBrowserFramework visBr, Array actualBinds, Array actualSql)
    {
        for (int i = 0; i < binds.length; i++)
        {
            Array dtls = new Array();
            Array lst = new Array();

            // 2 marks a list parameter, 3 a detail parameter
            for (int j = 0; j < binds[i].length; j++)
            {
                if (binds[i][j] == 2)
                {
                    lst.addElement(new Integer(j));
                }
                else if (binds[i][j] == 3)
                {
                    dtls.addElement(new Integer(j));
                }
            }

            // With neither code present, changes is empty, so each selected list row still adds
            // one copy of the unchanged values.
            Array changes = dtls.length() > 0 ? dtls : lst;
            String[] selectedRows = dtls.length() > 0 ? visBr.getDetailMultiSelectedItems() : visBr.getListMultiSelectedItems();
            String[] bValues = new String[binds[i].length];

            for (int j = 0; j < binds[i].length; j++)
            {
                bValues[j] = visBr.getBindValue(binds[i][j]);
            }

            for (int j = 0; j < selectedRows.length; j++)
            {
                // Copied per row so one row's substitutions do not carry into the next.
                String[] newbValues = new String[bValues.length];
                for (int k = 0; k < bValues.length; k++)
                {
                    newbValues[k] = bValues[k];
                }

                for (int k = 0; k < changes.length(); k++)
                {
                    newbValues[((Integer) changes.getElement(k)).intValue()] = selectedRows[j];
                }

                actualBinds.addElement(newbValues);
                actualSql.addElement(sql[i]);
            }
        }

    }

    /**
     * Runs each expanded statement as a call and appends the trimmed output string at
     * p_OutPosition, with two ApplicationProperties.CR between results and none before the first
     * or after the last.
     */
    protected String getScriptSqlAsString(int p_OutPosition)
    {
        DatabaseVisualiser vis = visualiserIdentification.getVisualiser();
        DatabaseBrowserFramework visBr = vis.getBrowserFramework();

        StringBuffer buf = new StringBuffer();

        DatabaseCursor cursor = null;

        // Build a set of binds for the execution based on if its rows, or
        // properties
        Array actualBinds = new Array();
        Array actualSql = new Array();

        buildBindSet(visBr, actualBinds, actualSql);

        // Now do all executions
        try
        {
            for (int i = 0; i < actualBinds.length(); i++)
            {
                if (i > 0)
                    buf.append(String.valueOf(ApplicationProperties.CR) + ApplicationProperties.CR);

                String[] items = (String[]) actualBinds.getElement(i);
                String sql = (String) actualSql.getElement(i);

                cursor = new DatabaseCursor(vis);
                cursor.setSQL(sql);

                for (int j = 0; j < items.length; j++)
                {
                    cursor.setBind(items[j]);
                }

                cursor.registerOutString(p_OutPosition);
                cursor.execute();

                buf.append(cursor.getOutString(p_OutPosition).trim());

                cursor.close();
                cursor = null;
            }
        }
        catch (Exception e)
        {
            if (cursor != null)
                cursor.close();
            throw new RuntimeException(e);
        }

        return buf.toString();
    }

}
