package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {
    private static String statusText2 = "";
    private static String schemaName4 = "";
    private static String tableName7 = "";
    private static String userName = "";
    private static String connectionUrl = "";
    private static String password = "";
}
