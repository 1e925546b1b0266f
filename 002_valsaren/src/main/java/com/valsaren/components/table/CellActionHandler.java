/*
 * Callback that receives a DataGrid and a row index so the row can be acted on.
 */
package com.valsaren.components.table;

import com.valsaren.components.DataGrid;

public interface CellActionHandler {

    public void handleRowAction(DataGrid table, int row);
}
