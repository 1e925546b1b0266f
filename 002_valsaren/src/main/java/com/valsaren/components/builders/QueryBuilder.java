/*
 * Base for builders that fill a SelectionTarget from SQL and from arrays of valueResolver label
 * indexes. The constructor stores the mode, SQL and index arrays, and build is left to subclasses.
 * bindParameters reads sql and secondaryParams and leaves its result in strippedSql, so a caller
 * must set both fields first and read strippedSql afterwards.
 */
package com.valsaren.components.builders;

import com.valsaren.components.ApplicationException;
import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.SelectionTarget;

import java.sql.SQLException;

public abstract class QueryBuilder {

	protected int mode = -1;
	protected String sql = null;
	/**
	 * Output of bindParameters, sql with each placeholder replaced by its value; null until the
	 * first bind.
	 */
	protected String strippedSql = null;
	
	protected int[] primaryParams = null;
	protected int[] secondaryParams = null;
	protected AbstractDBVisualiser valueResolver = null;

	public QueryBuilder(int mode, String sql, int[] primaryParams, 
			int[] secondaryParams, AbstractDBVisualiser valueResolver) {
		this.mode = mode;
		this.sql = sql;
		this.primaryParams = primaryParams;
		this.secondaryParams = secondaryParams;
		this.valueResolver = valueResolver;
	}

	public abstract void build(SelectionTarget target) 
		throws ApplicationException, SQLException;
	
	protected void bindParameters() {
		// bind column values to parameter values
		String[] paramValues = new String[secondaryParams.length];
		for (int i = 0; i < secondaryParams.length; i++) {
			paramValues[i] = valueResolver.getLabel(secondaryParams[i]);
		}

		// inside single-line comment
		boolean inLineComment = false;
		// inside multi-line comment
		boolean inBlockComment = false;
		// inside string
		boolean inString = false;
		// inside single-quoted literal
		boolean inLiteral = false;
		int valuePos = 0;
		// stream to hold sql with params. replaced
		StringBuffer paramBuffer = new StringBuffer(sql.length() + (secondaryParams.length * 10));
		int sqlLen = sql.length();
		for (int i = 0; i < sqlLen; i++) {
			// A '?' counts as a placeholder only outside double-quoted strings and comments.
			// Inside a single-quoted literal it is still replaced, with the value escaped.
			// Example: a = '?' and b = ? with the values O'Neil and 5 gives a = 'O''Neil' and b =
			// 5.
			if (inString || inLineComment || inBlockComment || sql.charAt(i) != '?') {
				// anything except an unquoted parameter
				paramBuffer.append(sql.charAt(i));
				// handle double-quoted strings first
				if (!inBlockComment && 
						!inLineComment && 
						sql.charAt(i) == '\"')
				{
					// toggle on each double quote
					inString = !inString;
				} else if (!inString && !inBlockComment && 
						!inLineComment && 
						sql.charAt(i) == '\'')
				{
					// toggle on each single quote
					inLiteral = !inLiteral;
				} else if (!inString) {
					// multi-line comment
					if (!inBlockComment && i < (sqlLen - 1) && 
							sql.charAt(i) == '/' && 
							sql.charAt(i + 1) == '*') 
					{
						inBlockComment = true;
						// The second character of a two-character comment marker is copied and
						// skipped here, so it is not scanned again on its own.
						paramBuffer.append(sql.charAt(++i));
					} else if (inBlockComment && i < (sqlLen - 1) && 
							sql.charAt(i) == '*' &&
							sql.charAt(i + 1) == '/') 
					{
						inBlockComment = false;
						paramBuffer.append(sql.charAt(++i));
					} else if (!inLineComment && i < (sqlLen - 1) && 
							sql.charAt(i) == '-' &&
							sql.charAt(i + 1) == '-') 
					{
						inLineComment = true;
						paramBuffer.append(sql.charAt(++i));
					} else if (inLineComment && (
							sql.charAt(i) == 0xD || sql.charAt(i) == 0xA)) 
					{
						// The CR or LF itself was already copied above, so the line break stays in
						// the output.
						inLineComment = false;
					}
				}

			}
			// handle unquoted params
			else {
				// a doubled '?' yields a literal '?'
				if (i != (sqlLen - 1) && sql.charAt(i + 1) == '?') {
					paramBuffer.append(sql.charAt(i++));
				} else {
					// Values are used in the order the placeholders appear. More placeholders than
					// values throws ArrayIndexOutOfBoundsException, while extra values are
					// ignored.
					String value = paramValues[valuePos++];
					// single quotes within a literal are doubled
					if (inLiteral && value != null) {
						value = value.replace("'", "''");
					}
					paramBuffer.append(value);
				}
			}
		}
		strippedSql = paramBuffer.toString();
	}

}
