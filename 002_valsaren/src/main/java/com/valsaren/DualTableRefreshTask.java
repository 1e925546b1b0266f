package com.valsaren;

import com.valsaren.components.ExecutionContext;

import java.util.TimerTask;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Runs once a second: moves the finished executions of a DualTablePanel from its first table
 * to the top of its second, and stops once the first table is empty.
 */
final class DualTableRefreshTask extends TimerTask
{
    final DualTablePanel panel;

    DualTableRefreshTask(DualTablePanel panel)
    {
        this.panel = panel;
    }

    public void run()
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(this);
            return;
        }
        for (int i = panel.firstRows.size() - 1; i >= 0; i--)
        {
            ExecutionContext context = (ExecutionContext) panel.firstRows.elementAt(i);
            ((AbstractTableModel) panel.firstTable.getModel()).fireTableRowsUpdated(i, i);
            if (context.isFinished())
            {
                panel.firstRows.remove(i);
                panel.secondRows.insertElementAt(context, 0);
                ((AbstractTableModel) panel.firstTable.getModel()).fireTableRowsDeleted(i, i);
                ((AbstractTableModel) panel.secondTable.getModel()).fireTableRowsInserted(0, 0);
            }
        }
        if (panel.firstRows.isEmpty())
            cancel();
    }
}
