package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {

    private static String statusText2 = "";
    protected static String emptyTextK = "";
    protected static String emptyTextL = "";
    protected static String emptyTextM = "";
    protected static String emptyTextN = "";
    protected static String emptyTextO = "";
    protected static String emptyTextP = "";

}
