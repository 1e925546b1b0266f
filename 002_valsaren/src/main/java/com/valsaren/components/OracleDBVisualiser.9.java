package com.valsaren.components;

public class OracleDBVisualiser extends BaseDataSource {
	private static String statusText2 = "";
	protected static String schemaName2 = "";
	protected static String tableName2 = "";
	protected static String columnName = "";
	protected static String viewName = "";

	// assigned in the static initializer
	protected static final String[] headerNames;
	protected static final String[] columnTypes;

	protected static String sqlText = "";

}
