package com.valsaren.components.table;

import com.valsaren.components.ResultTableModel;

public interface CellActionHandler {

    public void handleRowAction(ResultTableModel table, int row);
}
