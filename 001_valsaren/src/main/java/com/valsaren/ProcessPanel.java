/*
 * Shows running and finished tasks in two tables on separate tabs, each table model built over one
 * of the two Vector lists. addProcess puts a new task at the top of the active list. A
 * java.util.Timer task, moved onto the Swing event thread, periodically calls cleanUpProcessList,
 * which moves stopped or failed tasks into the inactive list as ThreadTask copies and fires the
 * matching table events on both models. The active table's selection is saved before that sweep
 * and restored after it, and mainTabChange runs the same sweep directly.
 */
package com.valsaren;

import com.valsaren.components.DataTable;
import com.valsaren.components.RunnableTask;
import com.valsaren.components.ScrollPane;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TabbedPane;
import com.valsaren.components.ToolButton;
import com.valsaren.components.table.AbstractDataTableModel;
import com.valsaren.components.table.ActiveProcessTableModel;
import com.valsaren.components.table.InactiveProcessTableModel;
import com.valsaren.components.table.TableSelectionListener;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.SwingUtils;
import com.valsaren.utils.ThreadTask;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class ProcessPanel extends StandardPanel implements TableSelectionListener {

    protected StandardPanel activeProcessPanel = new StandardPanel();
    protected StandardPanel inactiveProcessPanel = new StandardPanel();

    protected JToolBar activeProcessToolbarPanel = new JToolBar();
    protected StandardPanel inactiveProcessToolbarPanel = new StandardPanel();

    protected ScrollPane activeProcessScrollPane = new ScrollPane();
    protected ScrollPane inactiveProcessScrollPane = new ScrollPane();
    /**
     * Both tables pass this panel as their selection listener, which is why the class implements
     * TableSelectionListener.
     */
    protected DataTable activeProcessTable = new DataTable(null, null, this, 0);
    protected DataTable inactiveProcessTable = new DataTable(null, null, this, 0);

    protected TabbedPane tabbedPane = new TabbedPane();

    /**
     * Cancels the task in the active table's selected row; the row itself leaves the list only on
     * a later sweep, once the task reports it is no longer running.
     */
    protected ToolButton stopButton = new ToolButton(null, Messages.getString("ProcessPanel.CancelJob")); //$NON-NLS-1$

    /**
     * The table models created in setupJBs read these same Vector objects, so a row appears or
     * disappears only when a list is changed and the matching table event is fired.
     */
    protected Vector activeProcessList = new Vector();
    protected Vector inactiveProcessList = new Vector();

    public ProcessPanel() {
        try {
            setupJBs();
        } catch (Exception ex) {
        }
    }

    /**
     * Selection needs no action here; the method exists to satisfy the listener interface.
     */
    public void tableRowSelected(DataTable ownerTable, int selectedIndex) {
    }

    public void setupJBs() {
        stopButton.setIcon(SwingUtils.getImage("stop.gif")); //$NON-NLS-1$

        stopButton.addActionListener(
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        RunnableTask runnable = ((ActiveProcessTableModel) activeProcessTable.getModel()).getRunnableObject(activeProcessTable.getSelectedRow());
                        runnable.cancel();
                    }
                }
        );

        activeProcessToolbarPanel.setFloatable(false);
        activeProcessToolbarPanel.add(stopButton);

        setLayout(new BorderLayout());

        activeProcessPanel.setLayout(new BorderLayout());
        activeProcessPanel.add(activeProcessToolbarPanel, BorderLayout.NORTH);
        activeProcessScrollPane.addToViewport(activeProcessTable);
        activeProcessPanel.add(activeProcessScrollPane, BorderLayout.CENTER);

        inactiveProcessPanel.setLayout(new BorderLayout());
        inactiveProcessPanel.add(inactiveProcessToolbarPanel, BorderLayout.NORTH);
        inactiveProcessScrollPane.addToViewport(inactiveProcessTable);
        inactiveProcessPanel.add(inactiveProcessScrollPane, BorderLayout.CENTER);

        tabbedPane.add(activeProcessPanel, Messages.getString("ProcessPanel.ActiveJobs")); //$NON-NLS-1$
        tabbedPane.add(inactiveProcessPanel, Messages.getString("ProcessPanel.InactiveJobs")); //$NON-NLS-1$

        this.add(tabbedPane, BorderLayout.CENTER);

        // The width limits below address columns 0, 2 and 3 through the column model, so they
        // follow the setting of these models.
        activeProcessTable.setModel(new ActiveProcessTableModel(activeProcessTable, activeProcessList));
        inactiveProcessTable.setModel(new InactiveProcessTableModel(inactiveProcessTable, inactiveProcessList));

        activeProcessTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        inactiveProcessTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        // Columns 0 and 2 are capped at 80 pixels and column 3 at 100; with
        // AUTO_RESIZE_SUBSEQUENT_COLUMNS the remaining width goes to the other columns, such as
        // column 1.
        activeProcessTable.getColumnModel().getColumn(0).setMaxWidth(80);
        activeProcessTable.getColumnModel().getColumn(2).setMaxWidth(80);
        activeProcessTable.getColumnModel().getColumn(3).setMaxWidth(100);
        inactiveProcessTable.getColumnModel().getColumn(0).setMaxWidth(80);
        inactiveProcessTable.getColumnModel().getColumn(2).setMaxWidth(80);
        inactiveProcessTable.getColumnModel().getColumn(3).setMaxWidth(100);

        // java.util.Timer fires RepaintTask on its own background thread; the task hands itself on
        // to the Swing event thread. It runs once at once, then every 1000 ms.
        Timer timer = new Timer();
        timer.schedule(new RepaintTask(this), 0, 1000);
    }

    public void addProcess(RunnableTask process) {
        // Index 0 keeps the newest task at the top, and fireTableRowsInserted(0, 0) reports
        // exactly that one row.
        activeProcessList.insertElementAt(process, 0);
        ((AbstractDataTableModel) activeProcessTable.getModel()).fireTableRowsInserted(0, 0);
    }

    protected void cleanUpProcessList() {
        // Walking from the last index down lets a row be removed without shifting the rows still
        // to be visited: with [A, B, C], removing C at 2 leaves B at 1 where the loop expects it.
        for (int index = activeProcessList.size() - 1; index >= 0; index--) {
            RunnableTask item = (RunnableTask) activeProcessList.elementAt(index);

            ((AbstractDataTableModel) activeProcessTable.getModel()).fireTableCellUpdated(index, 3);

            // A task moves when its thread has stopped, or as soon as it has an error message,
            // even if its thread is still running.
            if (!item.isThreadRunning() || item.getThreadErrorMessage() != null) {
                if (index < activeProcessList.size()) {
                    activeProcessList.remove(index);
                }

                // The inactive list keeps a new ThreadTask, made with the copy constructor when
                // the item is already a ThreadTask and otherwise built from the RunnableTask.
                inactiveProcessList.insertElementAt((item instanceof ThreadTask) ? new ThreadTask((ThreadTask) item) : new ThreadTask(item), 0);
                ((AbstractDataTableModel) activeProcessTable.getModel()).fireTableRowsDeleted(index, index);
                ((AbstractDataTableModel) inactiveProcessTable.getModel()).fireTableRowsInserted(0, 0);
            }
        }
    }

    /**
     * The Timer thread calls run first; run then reposts the same object so that the second call
     * does the work on the event thread.
     */
    static class RepaintTask extends TimerTask {

        final ProcessPanel processPanel;

        RepaintTask(ProcessPanel panel) {
            processPanel = panel;
        }

        public void run() {
            // Lists and tables are touched only on the event dispatch thread; this first call just
            // queues the task there and returns.
            if (!SwingUtilities.isEventDispatchThread()) {
                SwingUtilities.invokeLater(this);
                return;
            }

            // Only refresh while the processes tab is showing
            if (processPanel.activeProcessList.size() > 0 && (ApplicationProperties.getMainFrame().getCurrentMainTab() == 3)) {

                // Rows are deleted during the sweep, so the selected indexes are kept and
                // reapplied afterwards; if row 0 is removed, a saved row 2 now selects the task
                // that was in row 3.
                int selectedRow = processPanel.activeProcessTable.getSelectedRow();
                int selectedColumn = processPanel.activeProcessTable.getSelectedColumn();

                processPanel.cleanUpProcessList();

                processPanel.activeProcessTable.changeSelection(selectedRow, selectedColumn, false, false);
            }
        }
    }

    public void mainTabChange() {
        // Sweeps at once, without the empty-list and tab checks made by the timer task.
        cleanUpProcessList();
    }
}
