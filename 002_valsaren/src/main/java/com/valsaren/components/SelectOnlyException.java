package com.valsaren.components;

/**
 * 
 * Exception raised when a command is only valid for a select statement
 * 
 */
public class SelectOnlyException extends Exception {
	static final long SERIAL_VERSION = 1;

	public SelectOnlyException( String command) {
		super(new StringBuffer( 
				"ERROR - The command '").append(command)
				.append("' can only be executed for SELECT statements").toString());
	}




}
