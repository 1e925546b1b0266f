package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {
  private static String statusText2 = "";

  protected static String queryText2 = "";

  protected static String schemaName6 = "";

  protected static String catalogName = "";

  protected static String separator2 = "";

  protected static String queryPrefix = "";

  protected static String querySuffix = "";

  protected static String queryFilter = "";

  protected static String[] keywords;

}
