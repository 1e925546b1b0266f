package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser
{
	private static String statusText2 = "";
	protected static String schemaName = "";
	protected static String tableName = "";
	protected static String[] columnNames4;
}
