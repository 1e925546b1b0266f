/*
 * Checked exception that can wrap a java.sql.SQLException: getMessage and getCause defer to the
 * wrapped exception when one is present, and toString prefixes the message with "SqlException: ".
 */
package com.valsaren.components.database;

import java.sql.SQLException;

public class SqlException extends Exception
{
    String message = null;

    protected SQLException lowerException = null;

    public SqlException()
    {
    }

    public SqlException(SQLException lowerException)
    {
        this.lowerException = lowerException;
    }

    public SqlException(String message)
    {
        super(message);
        this.message = message;
    }

    public String getMessage()
    {
        // When a SQLException is wrapped its message is used, and the no-argument form has a null
        // message, so toString prints just "SqlException".
        return lowerException == null ? super.getMessage() : lowerException.getMessage();
    }

    public String toString()
    {
        String s = getLocalizedMessage();
        return (s != null) ? (new StringBuffer()).append("SqlException: ").append(s).toString() : "SqlException";
    }

    public Throwable getCause()
    {
        return lowerException;
    }
}
