/*
 * Declares an abstract SQL processing step: subclasses implement process over a statement vector,
 * a variable map and SQL characters, returning an int, next to a public exit flag.
 */
package com.valsaren.components;

import java.util.HashMap;
import java.util.Vector;

public abstract class SqlParserInterface {
	public boolean exit = false;
	
	public abstract int process(Vector statements, HashMap variables, char[] sqlChars, StringBuffer substitutedSqlBuffer, boolean forParsing, boolean addSemiColon, int newlineCount);
}
