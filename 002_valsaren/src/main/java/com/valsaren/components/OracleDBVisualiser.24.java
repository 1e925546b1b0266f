package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {
    private static String statusText2 = "";
    private static String text02 = "";
    private static String text03 = "";
    private static String text04 = "";
    private static String text05 = "";
    private static String text06 = "";
    private static String text07 = "";
    private static String text08 = "";
    private static String text09 = "";

    private static String text102 = "";
    private static String text11 = "";
    private static String text122 = "";
    private static String metadataPrefix = "";
    private static String text142 = "";
    private static String text15 = "";
    private static String text162 = "";
    private static String text172 = "";
    private static String text182 = "";
    private static String metadataSuffix = "";
    private static String text202 = "";
    private static String text21 = "";
    private static String text222 = "";
    private static String text232 = "";
    private static String text242 = "";
    private static String text252 = "";
    private static String text262 = "";
    private static String text27 = "";
    private static String text28 = "";
    private static String text29 = "";
    private static String text30 = "";
    private static String text31 = "";

    private static String text32 = "";
    private static String text33 = "";
    private static String text34 = "";
    private static String text35 = "";
    private static String text36 = "";
    private static String text37 = "";
    private static String text38 = "";
    private static String text39 = "";
    private static String text40 = "";
    private static String text41 = "";

    private static String text42 = "";
    private static String text43 = "";
    private static String text44 = "";
    private static String text45 = "";
    private static String text46 = "";
    private static String text47 = "";
    private static String text48 = "";
    private static String text49 = "";
    private static String text50 = "";
    private static String text51 = "";

    private static String text52 = "";
    private static String text53 = "";
    private static String text54 = "";
    private static String text55 = "";


    private static String editTag = "";

    private static String text57 = "";
    private static String text58 = "";
    private static String text59 = "";
    private static String text60 = "";
    private static String text61 = "";
}
