package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {

    private static String statusText2 = "";
    protected static String titleText3 = "";
    protected static String urlText = "";
    protected static String valueText = "";
    protected static final String[] defaultLabels;

    protected static final String[] errorLabels;

    protected static final String[] constraintNames;

}
