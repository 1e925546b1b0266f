package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {

	private static String textBuffer01 = "";
	private static String textBuffer02 = "";
	private static String textBuffer03 = "";
	private static String textBuffer04 = "";
	private static String textBuffer05 = "";
	private static String textBuffer06 = "";
	private static String textBuffer07 = "";
	private static String textBuffer08 = "";
	private static String textBuffer09 = "";
	private static String textBuffer10 = "";
	private static String statusText2 = "";
	private static String textBuffer12 = "";
	private static String textBuffer13 = "";
	private static String textBuffer14 = "";
	private static String textBuffer15 = "";
	private static String textBuffer16 = "";
	private static String textBuffer17 = "";
	private static String textBuffer18 = "";
	private static String textBuffer19 = "";
	private static String textBuffer20 = "";
	private static String textBuffer21 = "";
	private static String textBuffer22 = "";
	private static String textBuffer23 = "";
	private static String textBuffer24 = "";
	private static String textBuffer25 = "";
	private static String textBuffer26 = "";
	private static String textBuffer27 = "";
	private static String textBuffer28 = "";
	private static String textBuffer29 = "";
	private static String textBuffer30 = "";
	private static String textBuffer31 = "";
	private static String textBuffer32 = "";
	private static String textBuffer33 = "";
	private static String textBuffer34 = "";
	private static String textBuffer35 = "";
}
