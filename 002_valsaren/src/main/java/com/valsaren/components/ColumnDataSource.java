package com.valsaren.components;

/**
 * This interface supplies row data to a requesting selection target. The interface includes 3 methods:
 * <ul>
 * <li><code>getRowValues</code> – This method returns an array of row values for the requesting target.
 * <li><code>getRowFlags</code> – This method returns an array of boolean flags for the requesting target.
 * <li><code>setRowValue</code> – Used to set a value from the requesting target.
 * </ul>
 *
 * @see SelectionTarget
 */
public interface ColumnDataSource {
    public Object[] getRowValues(SelectionTarget requester);

    public boolean[] getRowFlags(SelectionTarget requester);

    public void setRowValue(SelectionTarget requester, String text);
}
