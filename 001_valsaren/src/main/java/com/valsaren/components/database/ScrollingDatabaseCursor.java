/*
 * Cursor identical to DatabaseCursor except that select statements are prepared with
 * scroll-insensitive, updatable result sets, so rows can be visited in any order and changed
 * through the ResultSet.
 */
package com.valsaren.components.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ScrollingDatabaseCursor extends DatabaseCursor
{
    public ScrollingDatabaseCursor(DatabaseVisualiser visualiser)
    {
        super(visualiser);
    }

    public ScrollingDatabaseCursor(DatabaseVisualiser visualiser, int fetchSize)
    {
        super(visualiser, fetchSize);
    }

    protected PreparedStatement getNewSelectStatement(String sql)
        throws SQLException
    {
        return connection.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
    }
}
