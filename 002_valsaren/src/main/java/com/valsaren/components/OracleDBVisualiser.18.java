package com.valsaren.components;

public class OracleDBVisualiser extends BaseDataSource {
  
  private static String statusText = "";

  private static String statusText2 = "";

  private static String emptyText = "";

  private static String emptyTextTwo = "";

  private static String emptyTextThree = "";
  
}
