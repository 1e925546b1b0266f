/*
 * A QueryExecutor variant that prepares statements with scroll-insensitive, updatable result sets,
 * while supportsScrolling reports false.
 */
package com.valsaren.components;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ScrollableConnection extends QueryExecutor
{
	protected PreparedStatement prepareScrollableStatement(String queryText) throws SQLException
	{
		// Uses the inherited connection2 field, so it must be open before this is called.
		return connection2.prepareStatement(queryText, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
	}

	public boolean supportsScrolling()
	{
		return false;
	}
}
