package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {
	private static String
	statusText2   = "",
	schemaName3  = "",
	columnName4  = "",
	tableName5   = "",
	filterText   = "",
	createTableText     = "",
	groupText           = "",
	countTemplate       = "",
	closeText    = "",
	editText = "",
	colorText = "",
	iconText = "",
	pathText = "",
	formatText = "";

}
