package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {
    private static String statusText2 = "";
    protected static String tableName8 = "";
    protected static String schemaName5 = "";
    protected static String columnName6 = "";
    protected static final String[] columnNames3;
    protected static String filterText2 = "";
    protected static String sortText = "";
}
