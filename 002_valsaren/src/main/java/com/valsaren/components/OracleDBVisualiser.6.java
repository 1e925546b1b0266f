package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {
    private static String statusText2 = "";
    protected static String sqlPrefix = "";
    protected static String sqlSuffix = "";
    protected static String nodeLabel = "";
    protected static String edgeLabel = "";
}
