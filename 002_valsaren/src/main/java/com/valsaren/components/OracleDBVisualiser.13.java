package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {

	private static String statusText2 = "";
	private static String tableName4 = "";
	private static String columnName3 = "";
	private static String indexName = "";
}
