/*
 * Mutable holder that pairs a column name with a value and also keeps the QueryExecutor it was
 * created with.
 */
package com.valsaren.components;

/**
 * 
 * Simple container for name-value
 */
public class NameValuePair {

    public String name;
    public String value;
    final QueryExecutor executor;

    public NameValuePair( QueryExecutor executor, String columnName,
            String value) {
        super();
        this.executor = executor;
        this.name = columnName;
        this.value = value;
    }
}
