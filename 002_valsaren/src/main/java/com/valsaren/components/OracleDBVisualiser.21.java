package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {
	private static String statusText2 = "";
	private static String headerText = "";
	private static String footerText = "";
	private static String separatorText = "";
	private static String detailHeader = "";
	private static String detailFooter = "";
	private static String columnHeader = "";
	private static String columnFooter = "";
	private static String rowPrefix = "";
	private static String rowSuffix = "";
	private static String cellPrefix = "";
	private static String cellSuffix = "";
	private static String nullText = "";
	private static String blankText = "";
	private static String placeholderText = "";

}
