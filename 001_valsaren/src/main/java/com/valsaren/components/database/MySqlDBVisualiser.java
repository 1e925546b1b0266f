/*
 * MySQL variant of the generic JDBC visualiser: it inherits all metadata loading and the
 * connection version handling. It supplies the SQL fragments specific to MySQL, such as the
 * STR_TO_DATE wrapper for date values, CONCAT for joining strings, CHAR for character codes and a
 * backslash for escaping quotes.
 */
package com.valsaren.components.database;

import com.valsaren.components.DataSourceContainer;

import java.util.Date;

public class MySqlDBVisualiser extends GenericDBVisualiser
{
    public MySqlDBVisualiser(DataSourceContainer dataSource, VisualiserIdentification visualiserIdentification, BrowserManager p_BrowserManager)
    {
        super(dataSource, visualiserIdentification, p_BrowserManager);
    }

    public void initialise()
    {
        super.initialise();
    }

    /**
     * The copy shares this data source but gets a fresh BrowserManager and the given
     * identification.
     */
    public DatabaseVisualiser copy(VisualiserIdentification visualiserIdentification)
    {
        MySqlDBVisualiser copyVisualiser = new MySqlDBVisualiser(this.dataSource, visualiserIdentification, new BrowserManager());
        return copyVisualiser;
    }

    /**
     * Wraps the inherited copy-string form of the date in STR_TO_DATE. When that string contains
     * '/', a '%d/%m/%Y' format argument is added, and a ':' appends a ' %H:%i:%s' time part to
     * that format.
     */
    public String convertToStatementValue(Date date)
    {
        com.valsaren.utils.StringBuilder builder = new com.valsaren.utils.StringBuilder();
        String convertedDate = convertToCopyString(date);

        builder.append("STR_TO_DATE('");
        builder.append(convertedDate);

        if(convertedDate.indexOf('/') != -1)
            builder.append("', '%d/%m/%Y");

        if(convertedDate.indexOf(':') != -1)
            builder.append(" %H:%i:%s");
        builder.append("')");

        return builder.toString();
    }

    public java.lang.String getAppendChar()
    {
        return "CONCAT";
    }

    public java.lang.String getChrChar()
    {
        return "CHAR";
    }

    public String getQuoteChar()
    {
        return "'";
    }

    public String getQuoteEscapeChar()
    {
        return "\\";
    }

    public long getMaxStringSize()
    {
        return Long.MAX_VALUE;
    }

    public boolean isAppendCharAFunction()
    {
        return true;
    }

    public java.lang.String getPseudoColumnName()
    {
        return null;
    }

    public int getPseudoIdentifier(String tableToJoin, String[] aliasToSourceMap)
    {
        return -1;
    }

    /**
     * getIdentifierExtras hands out this array itself, not a copy, so a change made by any caller
     * is seen by every instance.
     */
    public static final char[] EXTRA_IDENTIFIERS = new char[]
    {'.', '_', '$'};

    public char[] getIdentifierExtras()
    {
        return EXTRA_IDENTIFIERS;
    }

    public boolean supportsMultiValueInserts()
    {
        return true;
    }
}
