/*
 * Holds a model and calls its fireTableDataChanged when run, so that notification can be handed on
 * wherever a Runnable is accepted.
 */
package com.valsaren.components.table;

final class TableDataChangedRunner implements Runnable
{
    final TreeTableModel model;

    TableDataChangedRunner(TreeTableModel adapter)
    {
        super();
        model = adapter;
    }

    public void run()
    {
        model.fireTableDataChanged();
    }
}
