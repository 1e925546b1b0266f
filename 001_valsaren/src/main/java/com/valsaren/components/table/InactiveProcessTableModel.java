/*
 * Shows finished RunnableTask entries from the process list, reusing ActiveProcessTableModel's
 * columns. Column 0 becomes a localized outcome (success, cancelled or error) and column 2 the
 * task's thread error message.
 */
package com.valsaren.components.table;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.RunnableTask;

import java.util.List;

/**
 * Display the list of completed processes
 *
 */
public class InactiveProcessTableModel extends ActiveProcessTableModel {

    public InactiveProcessTableModel(DataTable p_ParentTable, List p_ProcessList) {
        super(p_ParentTable, p_ProcessList);
    }

    @Override
    public Object getValueAt(int row, int column) {
        if(row < 0) {
            return "";//Empty string for a negative row.
        }
        // A null process list makes every non-negative row return null.
        RunnableTask item = ((processList == null) ? null : ((processList.size() == 0)? null :(RunnableTask)processList.get(row)));
        // Success is tested before cancellation, so a task that reports both shows as success. A
        // task that reports neither shows as error, and columns other than 0 and 2 come from the
        // parent model.
        return (processList == null) ? null :
            (column == 0) ? (item.finishedSuccessfully())?Messages.getString("InactiveProcessTableModel.Success"):
                (item.isCancelled())?Messages.getString("InactiveProcessTableModel.Cancelled"):
                    Messages.getString("InactiveProcessTableModel.Error"):
            (column == 2) ? item.getThreadErrorMessage() : super.getValueAt(row, column);
    }

    @Override
    public String getColumnName(int column) {
        // Only column 0's header changes; the other columns keep the parent model's names.
        return (column == 0) ? Messages.getString("InactiveProcessTableModel.Success_") : super.getColumnName(column); //$NON-NLS-1$
    }
}
