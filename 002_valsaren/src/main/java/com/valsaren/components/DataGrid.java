/*
 * A JTable that loads query results into table models, copies selected cells to the system
 * clipboard as text and pastes clipboard text back into cells. Each load builds a new
 * QueryTableModel3 or QueryTableModel, wraps it in a SortingTableModel when streaming is on,
 * stores the fetch size and installs the model through setModel. setModel closes the outgoing
 * model when it is a QueryTableModel3 and uses the fetch size to resize columns. The static text
 * constants used for logging, date formatting and clipboard separators are decoded once at class
 * load by xorDecode. Row selection changes update the selection-dependent actions and an optional
 * CellActionHandler, and a right-button release opens a context menu.
 */
package com.valsaren.components;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

import com.valsaren.actions.ActionRegistry;
import com.valsaren.actions.CopyCellAction;
import com.valsaren.actions.CopyAction;
import com.valsaren.actions.ExportAction;
import com.valsaren.actions.PasteAction;
import com.valsaren.actions.RefreshAction;
import com.valsaren.actions.SelectionDependentAction;
import com.valsaren.components.builders.QueryBuilder;
import com.valsaren.components.builders.StatementBuilder;
import com.valsaren.components.table.ArrayTableModel;
import com.valsaren.components.table.BorderedCellRenderer;
import com.valsaren.components.table.CellActionHandler;
import com.valsaren.components.table.RenderedTableColumn;
import com.valsaren.components.table.ColumnSizeMode;
import com.valsaren.components.table.RenderedTableHeader;
import com.valsaren.components.table.DataTableModel2;
import com.valsaren.components.table.QueryTableModel;
import com.valsaren.components.table.QueryTableModel3;
import com.valsaren.components.table.SortingTableModel;

public class DataGrid extends
        JTable implements SelectionTarget, MouseListener {
    public static final long serialVersionUID = 1L;

    private Logger logger;
    public static final int SELECT_NONE = 0;
    public static final int SELECT_ROW = 1;
    public static final int SELECT_CELL = 2;
    /**
     * Column sizing hint. setModel passes it to ColumnSizeMode.resizeColumns when it is nonzero,
     * and each load method assigns it just before calling setModel.
     */
    protected int FETCH_SIZE;

    /**
     * Page position kept only through setPageIndex and getPageIndex. It starts at -1.
     */
    protected int pageIndex;
    /**
     * Row filter. It is copied into every QueryTableModel3 that loadTableDetailed builds, and
     * setFilter also pushes it into the current model.
     */
    protected String filter;
    /**
     * Cache flag from the most recent load. refreshModel reuses it when it rebuilds the model.
     */
    protected boolean cached;
    protected long totalRows;
    /**
     * When true, new query models are built with caching forced on and are wrapped in a
     * SortingTableModel.
     */
    protected boolean streaming;
    /**
     * Receives the first selected row index from valueChanged once a selection change has settled.
     */
    protected CellActionHandler selectionListener;
    /**
     * When set, getCellEditor lets it choose or replace the default editor for each cell.
     */
    protected CellEditorProvider cellEditorFilter;
    protected SelectionTarget actionProvider;
    protected boolean selectionEnabled;
    /**
     * Passed to each ContextPopupMenu that mouseReleased opens.
     */
    protected ColumnDataSource popupProvider;

    protected int defaultSpacing;

    /**
     * This field and the others down to columnSeparator hold encoded text, and the static block
     * below decodes each one in place.
     */
    private static String nullDisplay = "";
    private static String logQueryPrefix = "";
    private static String logFilterPrefix = "";
    private static String logCountPrefix = "";
    private static String logIndexSeparator = "";
    private static String logValueSeparator = "";
    private static String logLoadPrefix = "";
    private static String logSeparatorOne = "";
    private static String logSeparatorTwo = "";
    private static String logSeparatorThree = "";
    private static String monthJan = "";
    private static String monthFeb = "";
    private static String monthMar = "";
    private static String monthApr = "";
    private static String monthMay = "";
    private static String monthJun = "";
    private static String monthJul = "";
    private static String monthAug = "";
    private static String monthSep = "";
    private static String monthOct = "";
    private static String monthNov = "";
    private static String monthDec = "";
    private static String selectionSummaryPrefix = "";
    private static String selectionSummaryRowsSuffix = "";
    private static String selectionSummaryColumnsSuffix = "";
    private static String selectionSummaryCountSuffix = "";
    private static String selectionSummaryEnd = "";
    private static String zeroPad = "";
    private static String dateSeparator = "";
    private static String timePrefix = "";
    private static String timeSeparator = "";
    private static String rowSeparator = "";
    private static String columnSeparator = "";

    // decode the encoded string constants
    static {
        // Static initializers run in textual order, so each field above already holds its encoded
        // initializer when this block replaces it with the xorDecode result.
        nullDisplay = xorDecode(nullDisplay);
        logQueryPrefix = xorDecode(logQueryPrefix);
        logFilterPrefix = xorDecode(logFilterPrefix);
        logCountPrefix = xorDecode(logCountPrefix);
        logIndexSeparator = xorDecode(logIndexSeparator);
        logValueSeparator = xorDecode(logValueSeparator);
        logLoadPrefix = xorDecode(logLoadPrefix);
        logSeparatorOne = xorDecode(logSeparatorOne);
        logSeparatorTwo = xorDecode(logSeparatorTwo);
        logSeparatorThree = xorDecode(logSeparatorThree);
        monthJan = xorDecode(monthJan);
        monthFeb = xorDecode(monthFeb);
        monthMar = xorDecode(monthMar);
        monthApr = xorDecode(monthApr);
        monthMay = xorDecode(monthMay);
        monthJun = xorDecode(monthJun);
        monthJul = xorDecode(monthJul);
        monthAug = xorDecode(monthAug);
        monthSep = xorDecode(monthSep);
        monthOct = xorDecode(monthOct);
        monthNov = xorDecode(monthNov);
        monthDec = xorDecode(monthDec);
        selectionSummaryPrefix = xorDecode(selectionSummaryPrefix);
        selectionSummaryRowsSuffix = xorDecode(selectionSummaryRowsSuffix);
        selectionSummaryColumnsSuffix = xorDecode(selectionSummaryColumnsSuffix);
        selectionSummaryCountSuffix = xorDecode(selectionSummaryCountSuffix);
        selectionSummaryEnd = xorDecode(selectionSummaryEnd);
        zeroPad = xorDecode(zeroPad);
        dateSeparator = xorDecode(dateSeparator);
        timePrefix = xorDecode(timePrefix);
        timeSeparator = xorDecode(timeSeparator);
        rowSeparator = xorDecode(rowSeparator);
        columnSeparator = xorDecode(columnSeparator);
    }

    /**
     * Optional per-column widths as Integer objects, indexed by model column.
     * createDefaultColumnsFromModel reads it, and null means every column gets its default width.
     */
    protected Vector columnWidths;

    /**
     * The JTable super constructor already calls the overridden setModel and
     * createDefaultColumnsFromModel before these field assignments run. FETCH_SIZE is still 0 at
     * that point, so no column resize happens during construction.
     */
    public DataGrid(TableModel model,
            CellActionHandler selectListener, int fetchSize) {
        // JTable replaces a null model with createDefaultDataModel, so the no-argument constructor
        // ends up with an empty ArrayTableModel.
        super(model, null, null);
        logger = Logger.getLogger(DataGrid.class);
        selectionEnabled = true;
        columnWidths = null;
        FETCH_SIZE = 0;
        pageIndex = -1;
        filter = null;
        cached = false;
        totalRows = 0;
        streaming = false;
        cellEditorFilter = null;
        actionProvider = null;

        popupProvider = null;

        this.defaultSpacing = 6;
        this.selectionListener = selectListener;
        this.FETCH_SIZE = fetchSize;
        setAutoResizeMode(AUTO_RESIZE_OFF);

        new EditKeyBindings(this, this);
        // selectionEnabled was set to true above, so this call takes effect and the grid starts in
        // single-row selection mode.
        setSelectionStyle(false);

        addMouseListener(this);

        // Both SQL date types get their own renderer. Every other type falls through to the Object
        // renderer.
        setDefaultRenderer(Timestamp.class, new DateCellLabel());
        setDefaultRenderer(Date.class,
                new DateCellLabel());
        setDefaultRenderer(Object.class,
                new BorderedCellRenderer());
    }

    public DataGrid() {
        this(null, null, 0);
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    public void setSelectionEnabled(boolean flag) {
        selectionEnabled = flag;
    }

    /**
     * Does nothing while selection is disabled. true gives multi-interval cell selection, and
     * false gives single selection of whole rows.
     */
    public void setSelectionStyle(boolean flag) {
        if (selectionEnabled) {
            setSelectionMode(flag ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                    : ListSelectionModel.SINGLE_SELECTION);
            if (flag) {
                setCellSelectionEnabled(true);
            } else {
                setRowSelectionAllowed(true);
                setColumnSelectionAllowed(false);
            }
        }
    }

    public boolean isCellSelectionEnabled() {
        return getCellSelectionEnabled();
    }

    /**
     * Stored first so that later loads inherit it. It reaches the live model only when that model
     * is a QueryTableModel3.
     */
    public void setFilter(String s) {
        filter = s;
        if (getModel() instanceof QueryTableModel3) {
            ((QueryTableModel3) getModel()).setFilter(s);
        }
    }

    public void setStreaming(boolean flag) {
        streaming = flag;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void setCellEditorFilter(CellEditorProvider cellfilterLookup) {
        cellEditorFilter = cellfilterLookup;
    }

    /**
     * With no provider, JTable's normal editor lookup is used. Otherwise the provider receives the
     * row, the column and that default editor, and its result is returned.
     */
    public TableCellEditor getCellEditor(int i, int j) {
        if (cellEditorFilter == null) {
            return super.getCellEditor(i, j);
        } else {
            return cellEditorFilter.resolveEditor(i, j, super.getCellEditor(i,
                    j));
        }
    }

    /**
     * Grids with a single model column never show a tooltip.
     */
    public String getToolTipText(MouseEvent event) {
        if (getModel().getColumnCount() > 1) {
            String s = null;
            Object obj = getValueAt(rowAtPoint(event.getPoint()),
                    columnAtPoint(event.getPoint()));

            // Returning null suppresses the tooltip. That happens both for null cells and for
            // cells whose text equals the nullDisplay constant.
            if (obj == null) {
                s = null;
            } else if (obj.toString().equals(nullDisplay)) {
                s = null;
            } else {
                s = obj.toString();
            }
            return s;
        } else {
            return null;
        }
    }

    /**
     * Returns null, which leaves Swing's default placement, for the same null and nullDisplay
     * cases that getToolTipText skips.
     */
    public Point getToolTipLocation(MouseEvent event) {
        Point point = null;
        int i = rowAtPoint(event.getPoint());
        int j = columnAtPoint(event.getPoint());
        Object obj = getValueAt(i, j);

        if (obj == null) {
            return null;
        } else if (obj.toString().equals(nullDisplay)) {
            return null;
        } else {
            // Anchors the tooltip at the cell's top-left corner, shifted 1 pixel left and 2 up, so
            // it sits over the cell's own text.
            point = getCellRect(i, j, true).getLocation();
            point.translate(-1, -2);
            return point;
        }
    }

    public void setFetchSize(int i) {
        FETCH_SIZE = i;
    }

    public int getFetchSize() {
        return FETCH_SIZE;
    }

    /**
     * Each builder is cast to StatementBuilder and applied to this grid in array order. The first
     * exception, including a failed cast, ends the loop and is logged, so the builders after it do
     * not run.
     */
    protected void applyBuilders(QueryBuilder queryproviders[]) {
        try {
            for (int i = 0; i < queryproviders.length; i++) {
                ((StatementBuilder) queryproviders[i]).build(this);
            }
        } catch (Exception exception) {
            AppSettings.logError(exception);
        }
    }

    /**
     * Delegates with no key and page -1. The int argument ends up as FETCH_SIZE.
     */
    public boolean loadTableByName(String s, int i) {
        return loadTableWithKeyPaged(s, null, i, -1);
    }

    public boolean loadTableWithKey(String s, String s1, int i) {
        return loadTableWithKeyPaged(s, s1, i, -1);
    }

    public boolean loadTablePaged(String s, int i, int j) {
        return loadTableDetailed(s, null, null, i, j, false);
    }

    public boolean loadTableWithKeyPaged(String s, String s1, int i,
            int j) {
        return loadTableDetailed(s, s1, null, i, j, false);
    }

    public boolean loadTableWithColumns(String s, String as[], int i) {
        return loadTableDetailed(s, null, as, i, -1, false);
    }

    public boolean loadTableWithColumnsFlag(String s, String as[], int i,
            boolean flag) {
        return loadTableDetailed(s, null, as, i, -1, flag);
    }

    public boolean loadTableFull(String s, String s1, String as[],
            int i) {
        return loadTableDetailed(s, s1, as, i, -1, false);
    }

    /**
     * s, s1, as and j go straight to QueryTableModel3.executeQuery, and i becomes FETCH_SIZE. flag
     * is remembered in cached for refreshModel. The return value is executeQuery's result, but the
     * model is installed whether or not that result is true.
     */
    public boolean loadTableDetailed(String s, String s1, String as[],
            int i, int j, boolean flag) {
        int k = 0;
        cached = flag;
        // Streaming forces caching on in the new model, regardless of flag.
        AbstractTableModel tablemodel = new QueryTableModel3(this, true,
                streaming ? true : cached);

        ((QueryTableModel3) tablemodel).setFilter(filter);
        boolean flag1 = ((QueryTableModel3) tablemodel).executeQuery(s,
                s1, as, j);
        // Logs the filter and the first argument, then the column count followed by each index and
        // value. For example, as = {"A","B"} logs the count 2 and then the entries 0/A and 1/B
        // with the separator constants between them.
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuffer(DataGrid.logQueryPrefix)
                    .append(filter).toString());
            logger.debug(new StringBuffer(DataGrid.logFilterPrefix)
                    .append(s).toString());
            String s2 = new String(
                    new StringBuffer(DataGrid.logCountPrefix)
                            .append((as == null ? 0 : as.length)).toString());
            if (as != null) {
                for (k = 0; k < as.length; k++) {
                    s2 = new StringBuffer(String.valueOf(s2))
                            .append(DataGrid.logIndexSeparator)
                            .append(k).append(DataGrid.logValueSeparator)
                            .append(as[k]).toString();
                }
            }
            logger.debug(s2);
        }

        // The wrap happens after executeQuery, so the query runs on the unwrapped model.
        if (streaming) {
            tablemodel = new SortingTableModel(
                    (DataTableModel2) tablemodel, null);
        }

        // Must be assigned before setModel, because setModel reads it to resize the columns.
        FETCH_SIZE = i;
        setModel(tablemodel);
        // Scrolls back to the top-left corner so a new result starts at its first row.
        scrollRectToVisible(new Rectangle(0, 0, 10, 10));
        invalidate();
        repaint();
        return flag1;
    }

    /**
     * Same sequence as loadTableDetailed, but the QueryTableModel runs against the given data
     * source. i and the three booleans go to executeQuery, flag3 becomes the cache flag and j
     * becomes FETCH_SIZE.
     */
    public boolean loadResultSet(AbstractDBVisualiser jdbcdatasource, int i,
            String as[], String as1[], boolean flag,
            boolean flag1, boolean flag2, int j, boolean flag3,
            DataNode qsrparamlist) {
        int k = 0;
        cached = flag3;
        logger.debug(new StringBuffer(DataGrid.logLoadPrefix).append(i)
                .append(DataGrid.logSeparatorOne).append(flag)
                .append(DataGrid.logSeparatorTwo).append(flag1)
                .append(DataGrid.logSeparatorThree).append(flag2)
                .toString());
        // Streaming forces caching on here as well.
        AbstractTableModel tmodel = new QueryTableModel(jdbcdatasource,
                this, true, as, as1, streaming ? true : cached);

        boolean flag4 = ((QueryTableModel) tmodel).executeQuery(i,
                flag, flag1, flag2, qsrparamlist);
        if (streaming) {
            tmodel = new SortingTableModel((DataTableModel2) tmodel,
                    null);
        }
        FETCH_SIZE = j;
        setModel(tmodel);
        scrollRectToVisible(new Rectangle(0, 0, 10, 10));
        invalidate();
        repaint();
        return flag4;
    }

    /**
     * A QueryTableModel3 is rebuilt from itself with the remembered cache flag, and setModel then
     * closes the old instance. Any other model is replaced by an empty DefaultTableModel, which
     * discards its data.
     */
    public void refreshModel() {
        try {
            TableModel tablemodel = getModel();
            if (tablemodel != null
                    && (tablemodel instanceof QueryTableModel3)) {
                setModel(new QueryTableModel3(this,
                        (QueryTableModel3) tablemodel, true, cached));
            } else {
                setModel(new DefaultTableModel());
            }
        } catch (Exception exception) {
            AppSettings.logError(exception);
        }
    }

    /**
     * This method and the two below return the matching counter of the current QueryTableModel3,
     * or 0 for any other model. This one reports getTotalRows.
     */
    public long getLoadedRowCount() {
        return (getModel() instanceof QueryTableModel3) ? ((QueryTableModel3) getModel())
                .getTotalRows()
                : 0;
    }

    /**
     * Reports the model's getRowsRead counter.
     */
    public long getTotalRowCount() {
        return (getModel() instanceof QueryTableModel3) ? ((QueryTableModel3) getModel())
                .getRowsRead()
                : 0;
    }

    /**
     * Reports the model's getRowsSkipped counter.
     */
    public long getFilteredRowCount() {
        return (getModel() instanceof QueryTableModel3) ? ((QueryTableModel3) getModel())
                .getRowsSkipped()
                : 0;
    }

    /**
     * Returns null unless the current model is a QueryTableModel3, in which case it returns that
     * model's query.
     */
    public QueryExecutor getDataSource() {
        TableModel tablemodel = getModel();

        return tablemodel == null ? null
                : ((tablemodel instanceof QueryTableModel3) ? ((QueryTableModel3) tablemodel)
                        .getQuery()
                        : null);
    }

    /**
     * The previous model is closed before the new one is installed. A failure during close is
     * ignored so that the switch still happens.
     */
    public void setModel(TableModel tablemodel) {
        TableModel tablemodel1 = super.getModel();

        if (tablemodel1 != null
                && (tablemodel1 instanceof QueryTableModel3)) {
            try {
                ((QueryTableModel3) tablemodel1).close();
            } catch (Exception sqlexception) {
            }
        }

        super.setModel(tablemodel);
        // Skipped while FETCH_SIZE is 0, which is the case during construction and for the
        // no-argument constructor.
        if (tablemodel instanceof ColumnSizeMode && FETCH_SIZE != 0) {
            ((ColumnSizeMode) tablemodel).resizeColumns(FETCH_SIZE);
        }
        // Sorting models apply their sort as soon as they are installed.
        if (tablemodel instanceof SortingTableModel) {
            ((SortingTableModel) tablemodel).applySort();
        }
    }

    protected void setPageIndex(int i) {
        pageIndex = i;
    }

    protected int getPageIndex() {
        return pageIndex;
    }

    /**
     * JTable calls this when it is given a null model.
     */
    protected TableModel createDefaultDataModel() {
        return new ArrayTableModel();
    }

    protected JTableHeader createDefaultTableHeader() {
        return new RenderedTableHeader(columnModel);
    }

    public void setColumnWidths(Vector vector) {
        columnWidths = vector;
    }

    /**
     * Rebuilds every column from scratch. The first columnWidths.size() columns take explicit
     * widths, and the rest use RenderedTableColumn's default. For example, widths [120, 80] and a
     * 3-column model give 120, 80 and the default width.
     */
    public void createDefaultColumnsFromModel() {
        TableModel tablemodel = getModel();

        if (tablemodel != null) {
            TableColumnModel tablecolumnmodel = getColumnModel();

            while (tablecolumnmodel.getColumnCount() > 0) {
                tablecolumnmodel.removeColumn(tablecolumnmodel.getColumn(0));
            }

            int i = 0;
            if (columnWidths != null) {
                i = columnWidths.size();
            }

            for (int j = 0; j < tablemodel.getColumnCount(); j++) {
                Object obj = null;
                RenderedTableColumn centeredheadercolumn;

                if (j < i) {
                    // Each element must be an Integer, or the cast throws.
                    centeredheadercolumn = new RenderedTableColumn(j,
                            ((Integer) columnWidths.elementAt(j)).intValue());
                } else {
                    centeredheadercolumn = new RenderedTableColumn(j);
                }
                // Falls back to the model's column name only when the column has no header of its
                // own.
                if (centeredheadercolumn.getHeaderValue() == null) {
                    centeredheadercolumn.setHeaderValue(tablemodel
                            .getColumnName(j));
                }
                getColumnModel().addColumn(centeredheadercolumn);
                // The header renderer is created after the column is added, and only if the column
                // has none.
                if (centeredheadercolumn.getHeaderRenderer() == null) {
                    centeredheadercolumn
                            .setHeaderRenderer(centeredheadercolumn
                                    .createDefaultHeaderRenderer());
                }
            }
        }
    }

    /**
     * super.valueChanged runs first so that JTable keeps its own repaint behaviour. Events that
     * are still adjusting are ignored, so listeners see only the final selection.
     */
    public void valueChanged(ListSelectionEvent listselectionevent) {
        super.valueChanged(listselectionevent);
        if (listselectionevent.getValueIsAdjusting()) {
            return;
        }
        ListSelectionModel listselectionmodel = (ListSelectionModel) listselectionevent
                .getSource();

        if (!listselectionmodel.isSelectionEmpty()) {
            // Enables or disables every selection-dependent action according to whether a row is
            // selected. An empty selection skips this block entirely and leaves the actions as
            // they were.
            SelectionDependentAction.setEnabledForAll(getSelectedRow() != -1);
            if (selectionListener != null) {
                selectionListener.handleRowAction(this, getSelectedRow());
            }
        }
    }

    public void setPopupProvider(ColumnDataSource contextMenuProvider) {
        popupProvider = contextMenuProvider;
    }

    public void mouseClicked(MouseEvent mouseevent) {
    }

    public void mouseEntered(MouseEvent mouseevent) {
    }

    public void mouseExited(MouseEvent mouseevent) {
    }

    public void mousePressed(MouseEvent mouseevent) {
    }

    public void mouseReleased(MouseEvent mouseevent) {
        // Button 3 is MouseEvent.BUTTON3. The popup opens on release, at the release coordinates.
        if (mouseevent.getButton() == 3) {
            new ContextPopupMenu(this, popupProvider, mouseevent
                    .getX(), mouseevent.getY());
        }
    }

    /**
     * Returns six slots for the context menu. Slot 4 is never assigned, so it stays null.
     */
    public Object[] getChildren(SelectionTarget selectiontarget) {
        Action action[] = new Action[6];

        action[0] = ActionRegistry
                .getInstance(CopyAction.class);
        action[1] = ActionRegistry
                .getInstance(CopyCellAction.class);
        action[2] = ActionRegistry
                .getInstance(PasteAction.class);
        action[3] = ActionRegistry
                .getInstance(ExportAction.class);
        action[5] = ActionRegistry
                .getInstance(RefreshAction.class);
        return action;
    }

    public boolean[] getFlags(SelectionTarget selectiontarget) {
        return null;
    }

    public void apply(SelectionTarget selectiontarget, String s) {
    }

    public void copySelectedRows() {
        copySelection(false);
    }

    public void copySelectedCell() {
        copySelection(true);
    }

    /**
     * Builds tab-separated text, with rows joined by rowSeparator and no trailing separators. The
     * result goes on the system clipboard, with the StringSelection as its own owner. Any
     * exception is logged instead of being thrown.
     */
    public void copySelection(boolean singleCell) {
        try {
            // Indexed by Calendar.MONTH + 1, so slot 0 is only filler. For example, March is MONTH
            // 2, which becomes 3 and selects monthMar.
            String months[] = { nullDisplay, monthJan, monthFeb, monthMar,
                    monthApr, monthMay, monthJun, monthJul, monthAug, monthSep,
                    monthOct, monthNov, monthDec };

            StringBuffer stringBuffer = new StringBuffer();

            int[] ai;
            int[] ai1;
            // In single-cell mode, only the lead row and column from getSelectedRow and
            // getSelectedColumn are used.
            if (singleCell) {
                ai = new int[1];
                ai1 = new int[1];
                ai[0] = getSelectedRow();
                ai1[0] = getSelectedColumn();
            } else {
                ai = getSelectedRows();
                // SELECT_NONE is 0, the same value as ListSelectionModel.SINGLE_SELECTION. In
                // single-selection mode, every model column of the selected rows is copied. In the
                // other modes only the selected columns are copied.
                if (getSelectionModel().getSelectionMode() == SELECT_NONE) {
                    ai1 = new int[getModel().getColumnCount()];

                    for (int k = 0; k < ai1.length; k++) {
                        ai1[k] = k;
                    }
                } else {
                    ai1 = getSelectedColumns();
                }
            }

            // Writes a summary of the chosen row and column counts, together with the table's own
            // selected counts, to the error log.
            AppSettings
                    .appendErrorLog(null,
                            new StringBuffer(selectionSummaryPrefix)
                                    .append(ai.length)
                                    .append(selectionSummaryRowsSuffix)
                                    .append(ai1.length)
                                    .append(
                                            selectionSummaryColumnsSuffix)
                                    .append(getSelectedRowCount())
                                    .append(selectionSummaryCountSuffix)
                                    .append(getSelectedColumnCount())
                                    .append(selectionSummaryEnd).toString());

            int i = ai.length;

            for (int j = 0; j < i; j++) {
                int l = ai1.length;

                for (int i1 = 0; i1 < l; i1++) {
                    Object obj = getValueAt(ai[j],
                            ai1[i1]);

                    // Dates become day, month name and year, separated by dateSeparator. Days
                    // below 10 get the zeroPad prefix, so day 7 becomes zeroPad followed by 7.
                    if (obj instanceof Date) {
                        Date date = (Date) obj;
                        Calendar calendar = new GregorianCalendar();

                        calendar.setTime(date);
                        int k1 = calendar.get(Calendar.DAY_OF_MONTH);
                        int k2 = calendar.get(Calendar.MONTH) + 1;
                        int l2 = calendar.get(Calendar.YEAR);

                        stringBuffer
                                .append(new StringBuffer(
                                        String
                                                .valueOf(k1 < 10 ? new StringBuffer(
                                                        DataGrid.zeroPad)
                                                        .append(k1).toString()
                                                        : new StringBuffer()
                                                                .append(k1)
                                                                .toString()))
                                        .append(DataGrid.dateSeparator)
                                        .append(months[k2])
                                        .append(DataGrid.dateSeparator)
                                        .append(l2).toString());
                    } else if (obj instanceof Time) {
                        // Hour, minute and second are joined with timeSeparator after timePrefix,
                        // with no padding. For example, 9:05:03 yields 9, 5 and 3.
                        Time time = (Time) obj;
                        Calendar calendar1 = new GregorianCalendar();

                        calendar1.setTime(time);
                        int l1 = calendar1.get(Calendar.HOUR_OF_DAY);
                        int i2 = calendar1.get(Calendar.MINUTE);
                        int j2 = calendar1.get(Calendar.SECOND);

                        stringBuffer
                                .append(new StringBuffer(DataGrid.timePrefix)
                                        .append(l1)
                                        .append(DataGrid.timeSeparator)
                                        .append(i2)
                                        .append(DataGrid.timeSeparator)
                                        .append(j2).toString());
                    } else if (obj instanceof Timestamp) {
                        Timestamp timestamp1 = (Timestamp) obj;
                        Calendar calendar2 = new GregorianCalendar();

                        calendar2.setTime(timestamp1);
                        int j1 = calendar2.get(Calendar.DAY_OF_MONTH);
                        // Calendar.MONTH is zero-based, and the + 1 matches the months array.
                        int l2 = calendar2.get(Calendar.MONTH) + 1;
                        int i3 = calendar2.get(Calendar.YEAR);
                        int j3 = calendar2.get(Calendar.HOUR_OF_DAY);
                        int k3 = calendar2.get(Calendar.MINUTE);
                        int l3 = calendar2.get(Calendar.SECOND);
                        String s1 = new StringBuffer()
                                .append(
                                        j1 < 10 ? new StringBuffer(
                                                DataGrid.zeroPad).append(j1)
                                                .toString() : new StringBuffer()
                                                .append(j1).toString())
                                .append(DataGrid.dateSeparator).append(
                                        months[l2]).append(
                                        DataGrid.dateSeparator).append(
                                        i3).toString();

                        // Exact midnight gives 0+0+0, so only the date is written. Otherwise the
                        // hour is added unpadded, and minutes and seconds below 10 get zeroPad.
                        // For example, 14:05:30 yields 14, zeroPad+5, and 30.
                        if (j3 + k3 + l3 > 0) {
                            s1 = new StringBuffer(String.valueOf(s1))
                                    .append(DataGrid.timePrefix)
                                    .append(j3)
                                    .append(
                                            DataGrid.timeSeparator)
                                    .append(
                                            k3 < 10 ? DataGrid.zeroPad
                                                    : DataGrid.nullDisplay)
                                    .append(k3)
                                    .append(
                                            DataGrid.timeSeparator)
                                    .append(
                                            l3 < 10 ? DataGrid.zeroPad
                                                    : DataGrid.nullDisplay)
                                    .append(l3).toString();
                        }

                        stringBuffer.append(s1);
                    } else if (obj != null) {
                        stringBuffer.append(obj.toString());
                    }

                    // A tab goes between cells only, never after the last cell of a row.
                    if (i1 < l - 1) {
                        stringBuffer.append('\t');
                    }
                }
                // A row separator goes between rows only.
                if (j < i - 1) {
                    stringBuffer.append(DataGrid.rowSeparator);
                }
            }
            StringSelection stringselection = new StringSelection(
                    stringBuffer.toString());

            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                    stringselection, stringselection);
        } catch (Exception exception) {
            AppSettings.logError(exception);
        }
    }

    /**
     * Pastes starting from the first selected row and column. Clipboard text is split into lines
     * on rowSeparator and into cells on columnSeparator. Cells that would land outside the table
     * are dropped.
     */
    public void pasteFromClipboard() {
        // Nothing happens without a selection.
        if (getSelectedRowCount() == 0 || getSelectedColumnCount() == 0) return;
        int k = 0;
        int l = 0;
        int i = getSelectedRows()[0];
        int j = getSelectedColumns()[0];
        StringTokenizer stringtokenizer = null;
        StringTokenizer stringtokenizer1 = null;

        try {
            String s = (String) Toolkit.getDefaultToolkit()
                    .getSystemClipboard().getContents(this).getTransferData(
                            DataFlavor.stringFlavor);
            // StringTokenizer skips empty tokens, so consecutive separators count as one. An empty
            // clipboard cell therefore takes no column, and the values after it shift left.
            stringtokenizer = new StringTokenizer(s, DataGrid.rowSeparator);
            k = 0;
            do {
                if (!stringtokenizer.hasMoreTokens()) {
                    break;
                }
                String as = stringtokenizer.nextToken();
                stringtokenizer1 = new StringTokenizer(as,
                        DataGrid.columnSeparator);

                l = 0;
                do {
                    if (!stringtokenizer1.hasMoreTokens()) {
                        break;
                    }
                    String s1 = stringtokenizer1.nextToken();

                    // For example, with the anchor at (2,1) and two lines of two values each, the
                    // cells written are (2,1), (2,2), (3,1) and (3,2). Values are passed in as
                    // Strings, and setValueAt handles them from there.
                    if (i + k < getRowCount() && j + l < getColumnCount()) {
                        setValueAt(s1, i + k, j + l);
                    }
                    l++;
                } while (true);

                k++;
            } while (true);
        } catch (Exception exception) {
            // Catches clipboard failures, such as content that is not a string, along with any
            // setValueAt errors. Cells written before the failure keep their new values.
            AppSettings.logError(exception);
        }
    }

    /**
     * Returns a string of the same length in which each char is XORed with a fixed key. Applying
     * it twice gives back the input, and an empty input gives an empty result.
     */
    private static String xorDecode(String s) {
        int i = s.length();
        char ac[] = new char[i];


        for (int k = 0; k < i; k++) {
            ac[k] = (char) (s.charAt(k) ^ 3105);
        }
        return new String(ac);
    }

}
