/*
 * Checked exception that carries either a wrapped SQLException or its own message. getMessage and
 * getCause prefer the wrapped SQLException, and toString puts a decoded prefix in front of the
 * localized message.
 */
package com.valsaren.components;

import java.sql.SQLException;

/**
 * 
 * Checked exception that wraps SQL errors or a message
 */
public class SqlWrapperException extends Exception {
	public static final long SERIAL_VERSION=1;
		
	String message = null;
	protected SQLException sqlException = null;

	/**
	 * Constructs a simple exception
	 */
	public SqlWrapperException() {
		super();
	}

	/**
	 * Wraps the input exception
	 */
	public SqlWrapperException(SQLException sqe) {
		super();
		this.sqlException = sqe;
	}

	/**
	 * Wraps the input message
	 */
	public SqlWrapperException(String message) {
		super(message);
		this.message = message;
	}

	/**
	 * Get the message
	 */
	public String getMessage() {
		// When an SQLException is wrapped, its message is returned in place of the superclass
		// message, which that constructor leaves unset.
		return sqlException == null ? super.getMessage() : sqlException
				.getMessage();
	}

	private static String prefix = "";
	private static String nullText = "";
	static {
		prefix = xorString( prefix);
		nullText = xorString( nullText);
	}

	public String toString() {
		String s = this.getLocalizedMessage();
		// With no message at all, the decoded fixed text is returned instead of the prefixed
		// message.
		return s != null ? new StringBuffer(prefix).append(s).toString() : nullText;
	}

	public Throwable getCause() {
		return sqlException;
	}

	private static String xorString( String value) {
		int len = value.length();
		char[] dst = new char[len];
		for (int i = 0; i < len; i++) {
			dst[i] = (char)(value.charAt( i) ^ 3099);
		}			
		return new String( dst);
	}
}
