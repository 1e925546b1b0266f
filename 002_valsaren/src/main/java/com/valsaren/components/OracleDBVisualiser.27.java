package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {
    private static String statusText2 = "";
    private static String hintText = "";
    private static String titleText2 = "";
    private static String messageText = "";
    private static String tooltipText2 = "";
}
