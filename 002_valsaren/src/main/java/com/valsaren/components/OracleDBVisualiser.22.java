package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {
    private static String statusText2 = "";
    private static String text2 = "";
    private static String text3 = "";
    private static String text4 = "";

    private static String indexMenuTitle = "";
    private static String text6 = "";
    private static String exportMenuTitle = "";
    private static String text8 = "";
    private static String lastText = "";
    private static String text10 = "";

    private static String packageMenuTitle = "";
    private static String text12 = "";
    private static String sequenceMenuTitle = "";
    private static String text14 = "";
    private static String synonymMenuTitle = "";
    private static String text16 = "";
    private static String text17 = "";
    private static String text18 = "";
    private static String text19 = "";
    private static String text20 = "";

    private static String lineTerminator = "";
    private static String text22 = "";
    private static String text23 = "";
    private static String text24 = "";
    private static String text25 = "";
    private static String text26 = "";
}
