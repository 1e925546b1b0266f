package com.valsaren.components;

import java.sql.SQLException;

/**
 * Schema visualiser for MySQL databases.
 */
public class MySqlDBVisualiser extends SchemaPanel {

	/**
	 * Runs the prefixed statement for the catalog, then sets the catalog on
	 * the shared connection. SQL errors are ignored.
	 */
	public void setCatalog2(String catalog) {
		try {
			QueryExecutor qe = new QueryExecutor();
			qe.prepareQuery(new StringBuffer(prefix).append(catalog).toString());
			qe.executeUpdate();
			qe.closeStatements();
		} catch (Exception sqle) {
			// QueryExecutor throws its SQLException and SqlWrapperException undeclared
		}

		try {
			QueryExecutor.getConnection2().setCatalog(catalog);
		} catch (SQLException sqle) {
		}
	}

	public MySqlDBVisualiser(String query) {
		super(query);
	}

	public MySqlDBVisualiser(SelectionController cell) throws ClassNotFoundException {
		super(cell);
	}

	private static String prefix = "";
	static {
		prefix = decode(prefix);
	}
	private static String decode(String value) {
		int len = value.length();
		char[] dst = new char[len];
		for (int i = 0; i < len; i++) {
			dst[i] = (char) (value.charAt(i) ^ 31974);
		}
		return new String(dst);
	}
}
