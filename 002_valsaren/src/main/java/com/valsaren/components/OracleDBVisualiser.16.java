package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {
	
	private static String statusText2 = "";
	private static String headerText2 = "";
	private static String footerText2 = "";
	private static String labelText = "";
	private static String tooltipText = "";
	private static String groupClause = "";
}
