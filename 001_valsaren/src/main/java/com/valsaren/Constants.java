/*
 * Holds application-wide constant tables: login-table column names, types and editability;
 * navigation button codes, labels, tooltips and icons; month, zoom and font-size choices; class
 * names eligible for saving; and SQL parameter type names.
 */
package com.valsaren;

import com.valsaren.components.table.CellColor;

import java.util.Date;

/**
 * Constants used throughout the application
 */

public class Constants {

	/**
	 * Column names and classes are index-aligned, so index 7, "Auto Login", is a Boolean column
	 * and is also the one marked editable.
	 */
	public final static String LOGIN_COLUMN_NAMES[] = {"Group","Username","Alt User","Connection","Last Login","Color","Connect To","Auto Login","Connect Id"};
	public final static Class LOGIN_COLUMN_CLASS_NAMES[] = {String.class,String.class,String.class,String.class,Date.class,CellColor.class,String.class,Boolean.class,String.class};
	public final static boolean LOGIN_COLUMNS_EDITABLE[] = {false,false,false,false,false,false,false,true,false,false};
	
	/**
	 * The four navigation arrays are read by position, so code 4 matches "Add", "add.gif" and the
	 * "Add" tooltip.
	 */
	public static final int[] NAVIGATION_CODES = {0,1,2,3,4,5,6};
	public static final String[] NAVIGATION_BUTTON_NAMES = {"First","Previous","Next","Last","Add","Delete","Undo"};
	public static final String[] NAVIGATION_TOOP_TIPS = {"First","Previous","Next","Last","Add","Delete","Undo"};
	public static final String[] NAVIGATION_GIF_NAMES = {"first.gif","previous.gif","next.gif","last.gif","add.gif","delete.gif","undo_changes.gif"};

	public static String[] SQL_STMT_PROPERTY_TYPE = {"CL","FP"};
	/**
	 * Index 0 is January, so a zero-based month index such as java.util.Calendar's maps directly
	 * onto these arrays.
	 */
	public static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
	public static final String[] MONTHS_LONG = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
	public static final String[] ZOOM_SCALES = {"10 %","25 %","50 %","100 %"};
	public static final String[] FONT_SIZES = {"6","7","8","9","10","11","12","14","16","18","20","24","30","36","40","48","60","72"};

	/**
	 * The names are fully qualified and all upper case, so any comparison against them must
	 * upper-case the class name first.
	 */
	public static final String[] CLASSES_TO_SAVE = {"JAVA.LANG.BOOLEAN","JAVA.LANG.STRING","JAVA.UTIL.DATE","JAVA.SQL.DATE","JAVA.SQL.TIME","JAVA.SQL.TIMESTAMP","JAVA.LANG.INTEGER","JAVA.LANG.LONG","JAVA.LANG.SHORT","JAVA.LANG.BYTE","JAVA.LANG.FLOAT","JAVA.LANG.DOUBLE","JAVA.MATH.BIGDECIMAL","JAVA.MATH.BIGINTEGER","JAVA.SQL.CLOB"};

	public final static String[] GEN_SQL__PARAM_TYPES = {"bit","tinyint","smallint","mediumint","int","integer","bigint","float","double","double precision","decimal","dec","fixed","numeric","real","year","char","varchar","binary","varbinary","blob","text"};

	
}
