package com.valsaren.components;

/**
 * Component exposing a title, a description and a target.
 */
public interface Labelled {
    /**
     * Return the title of this component.
     *
     * @return component title
     */
    public String getTitle();

    /**
     * Return the description of this component.
     *
     * @return descriptive text
     */
    public String getDescription();

    /**
     * Set the query result used by this component.
     *
     * @param queryResult - query result to use
     */
    public void setTarget(QueryExecutor queryResult);
}
