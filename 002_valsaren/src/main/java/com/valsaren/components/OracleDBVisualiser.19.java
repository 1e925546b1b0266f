package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {
    private static String statusText2 = "";
    private static String tableName3 = "";
    private static String columnName2 = "";
    private static String footerText3 = "";
    private static String viewName2 = "";
    private static String procedureText = "";
    private static String triggerName = "";
    private static String procedureName = "";
}
