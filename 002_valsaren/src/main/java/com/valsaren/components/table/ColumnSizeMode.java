/*
 * Resizing contract: the SIZE_ constants pick the resizeColumns strategy, and MAX_COLUMN_WIDTH
 * caps each resulting width.
 */
package com.valsaren.components.table;

public interface ColumnSizeMode {

    public static final int SIZE_NONE = 0;

    public static final int SIZE_SAMPLE = 1;

    public static final int SIZE_ALL = 2;

    public static final int MAX_COLUMN_WIDTH = 200;

    public void resizeColumns(int type);
}
