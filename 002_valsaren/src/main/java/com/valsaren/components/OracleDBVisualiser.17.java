package com.valsaren.components;

public class OracleDBVisualiser extends AbstractDBVisualiser {

	private static String statusText2="";
	private static String queryText="";
	private static String havingClause="";
	private static String errorText="";
	private static String joinClause="";

}
