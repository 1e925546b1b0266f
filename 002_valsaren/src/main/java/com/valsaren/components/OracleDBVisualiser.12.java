package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {
    private static String statusText2 = "";
    private static String lastStatus = "";
    private static String lastMessage = "";
}
