/*
 * Visualiser whose overrides ignore the connection and return empty or neutral values, so code
 * written against DatabaseVisualiser can still run through it. No browser framework is set up, no
 * definitions are loaded and no output is dumped. The neutral values differ from method to method.
 * getObjectSubParts and the cursor getters return null, getIdentifierExtras returns an empty array
 * and isValidIdentifier accepts any text. Callers must therefore cope with nulls here that the
 * generic JDBC visualiser does not return from getObjectSubParts.
 */
package com.valsaren.components.database;

import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.DataSourceContainer;
import com.valsaren.components.DataTable;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.StandardPanel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

public class OfflineDatabaseVisualiser extends DatabaseVisualiser
{
    public OfflineDatabaseVisualiser(DataSourceContainer dataSource, VisualiserIdentification visualiserIdentification, BrowserManager browserManager)
    {
        // The list pane is never displayed.
        super(false, dataSource, visualiserIdentification, browserManager);
    }

    public void initialise() {}
    protected void loadDataTypes() {}

    public void setupBrowser() {}

    public boolean showCreateErrors(CodeEditorPane editor, DataTable table, String sqlStatement, int additionalOffset)
    {
        return false;
    }

    public String convertToStatementValue(Date date)
    {
        return null;
    }

    public void setConnection(Connection connection)
        throws SqlException, SQLException {}

    /**
     * Reports zero definitions loaded, so a caller that retries only on a positive count never
     * retries.
     */
    protected int loadObjectDefintions(java.lang.String owner, java.lang.String object)
        throws java.sql.SQLException, FetchingNonSelectStmtException, SqlException
    {
        return 0;
    }

    public void loadPackageDetailsForOwner(java.lang.String owner, java.lang.String packageName)
        throws java.sql.SQLException, FetchingNonSelectStmtException, SqlException
    {
    }

    protected void loadTableAndViewDetails(java.lang.String owner, java.lang.String object)
        throws java.sql.SQLException, FetchingNonSelectStmtException, SqlException
    {
    }

    public java.lang.String getPseudoColumnName()
    {
        return null;
    }

    public boolean containsOtherOutput(DatabaseCursor cursor)
    {
        return false;
    }

    public DatabaseVisualiser copy(VisualiserIdentification visualiserIdentification)
    {
        // Returns the visualiser already held by the given identification instead of building a
        // new one.
        return visualiserIdentification.getVisualiser();
    }

    public SqlException findError(String sql, String dirtySql, CodeEditorPane editor, int additionalOffset)
    {
        return null;
    }

    public int getPseudoIdentifier(String fromTable, String[] columnNames)
    {
        // Returns 0, whereas the MySQL visualiser returns -1 for the same call.
        return 0;
    }

    public Map getObjectSubParts(java.lang.String owner, java.lang.String object, java.lang.String retCase)
    {
        return null;
    }

    public void startCachingDatabaseObjects()
    {
    }

    public DatabaseCursor getCatalogCursor()
        throws SQLException
    {
        return null;
    }

    public DatabaseCursor getSchemaCursor()
        throws SQLException
    {
        return null;
    }

    public boolean supportsSchemas()
    {
        return false;
    }

    public boolean supportsCatalogs()
    {
        return false;
    }

    /**
     * A new zero-length array on every call.
     */
    public char[] getIdentifierExtras()
    {
        return new char[0];
    }

    public boolean isAppendCharAFunction()
    {
        return false;
    }

    public java.lang.String getAppendChar()
    {
        return null;
    }

    public java.lang.String getChrChar()
    {
        return null;
    }

    public java.lang.String getQuoteChar()
    {
        return null;
    }

    public java.lang.String getQuoteEscapeChar()
    {
        return null;
    }

    public long getMaxStringSize()
    {
        return 0;
    }

    public void disableOtherOutput()
    {
    }

    public void dumpOtherOutput(EditorOutputGroupManager manager, StandardPanel panel)
    {
    }

    public void enableOtherOutput()
    {
    }

    public boolean isValidIdentifier(String p_Text)
    {
        return true;
    }
}
