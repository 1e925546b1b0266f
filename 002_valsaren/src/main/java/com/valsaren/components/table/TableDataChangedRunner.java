package com.valsaren.components.table;

final class TableDataChangedRunner implements Runnable
{
    final TreeTableModelAdapter model;

    TableDataChangedRunner(TreeTableModelAdapter adapter)
    {
        super();
        model = adapter;
    }

    public void run()
    {
        model.fireTableDataChanged();
    }
}
