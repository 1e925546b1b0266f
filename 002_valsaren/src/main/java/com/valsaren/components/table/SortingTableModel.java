/*
 * Wraps a DataTableModel2 and shows its rows through rowOrder, an array of delegate row indexes,
 * so sorting permutes that array and never moves the delegate's data. toggleSort cycles a column
 * through ascending, descending and unsorted; setSortState saves the choice in AppSettings under
 * keys built from columnKey, and applySort reorders the rows and sets the header icon. The
 * constructor reads those settings back to restore the last sort. Listener registration and event
 * firing go straight to the delegate, so listeners added through this model receive the delegate's
 * events.
 */
package com.valsaren.components.table;

import com.valsaren.components.AppSettings;
import com.valsaren.components.DateStamp;
import com.valsaren.components.DataGrid;

import java.math.BigDecimal;
import java.util.Date;
import java.util.EventListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;

/// ***************************************************************************
// SortingTableModel
// ***************************************************************************
//
// Table model that shows the rows of a delegate model in sorted order.
//
// ***************************************************************************

public class SortingTableModel extends AbstractTableModel
    implements TableModelListener, ColumnSizeMode
{
    public static final long serialVersionUID = 1L;

    // (non Javadoc) logger

    private Logger logger = Logger.getLogger(resourceClass);

    static Logger getLogger(SortingTableModel sorter) {
        // Gives other code in the package access to a given sorter's logger.
        return sorter.logger;
    }

    // (non Javadoc) static strings

    private static String sortColumnKey = "";
    /**
     * Setting key suffixes and values used when saving and restoring the sort, each run through
     * xorText once in the static block below.
     */
    private static String defaultSortColumn = "";
    private static String sortStateKey = "";
    private static String defaultSortState = "";
    private static String ascendingValue = "";
    private static String unsortedValue = "";

    static {
        // Static blocks run in source order, so these strings and the icon paths are converted
        // before the block that loads the icons.
        sortColumnKey = xorText(sortColumnKey);
        defaultSortColumn = xorText(defaultSortColumn);
        sortStateKey = xorText(sortStateKey);
        defaultSortState = xorText(defaultSortState);
        ascendingValue = xorText(ascendingValue);
        unsortedValue = xorText(unsortedValue);
    }

    // (non Javadoc) accessible state

    protected String columnKey = null;
    /**
     * View row i shows delegate row rowOrder[i]. The array stays null until first needed.
     */
    protected int rowOrder[] = null;
    /**
     * One entry per delegate column: TRUE for ascending, FALSE for descending, null for unsorted.
     * Only the entry at sortColumn affects the row order.
     */
    protected Boolean sortStates[] = null;
    /**
     * -1 means no column is sorted.
     */
    protected int sortColumn = -1;
    protected DataTableModel2 delegate = null;

    // (non Javadoc) resource loading

    private static String ascendingIconPath = "";
    private static String descendingIconPath = "";

    static {
        ascendingIconPath = xorText(ascendingIconPath);
        descendingIconPath = xorText(descendingIconPath);
    }

    /**
     * Used both to find the icon resources and to name each instance's logger.
     */
    static Class resourceClass;

    static Icon ascendingIcon;

    static Icon descendingIcon;

    static {
        Class _tmp = resourceClass;
        if (_tmp == null) {
            try {
                _tmp = Class.forName("");
            } catch (ClassNotFoundException ex) {
                throw new NoClassDefFoundError(ex.getMessage());
            }
            resourceClass = _tmp;
        }
        // The icon is loaded from a resource path resolved against resourceClass.
        ascendingIcon = new ImageIcon(_tmp.getResource(ascendingIconPath));
        _tmp = resourceClass;
        if (_tmp == null) {
            try {
                _tmp = Class.forName("");
            } catch (ClassNotFoundException ex1) {
                throw new NoClassDefFoundError(ex1.getMessage());
            }
            resourceClass = _tmp;
        }
        descendingIcon = new ImageIcon(_tmp.getResource(descendingIconPath));
    }

    // **********************************
    // SortingTableModel()
    // **********************************
    //
    // Constructor.
    //
    // ***************************************************************************

    public SortingTableModel(DataTableModel2 delegate, String columnKey) {
        // Construct sort state array and load any stored sort config.
        this.delegate = delegate;
        this.columnKey = columnKey;
        // The header listener is installed before the saved sort is read, so it is in place even
        // when nothing was saved.
        installHeaderListener();
        // All states start out unsorted, one per delegate column at construction time.
        sortStates = new Boolean[this.delegate.getColumnCount()];
        for (int colIndex = 0; colIndex < sortStates.length; colIndex++) {
            sortStates[colIndex] = null;
        }
        if (columnKey != null) {
            // The saved column is parsed as an integer; Integer.parseInt throws
            // NumberFormatException for non-numeric text. A saved column at or beyond the column
            // count is dropped, so a saved 7 with 5 columns gives -1.
            sortColumn = Integer.parseInt(AppSettings.getSettingWithDefault(this.columnKey + sortColumnKey, defaultSortColumn));
            if (sortColumn >= sortStates.length) {
                sortColumn = -1;
            }
            if (sortColumn != -1) {
                String sortState = AppSettings.getSettingWithDefault(this.columnKey + sortStateKey, defaultSortState);
                // A null or empty saved state means unsorted; otherwise the state is ascending
                // when it equals ascendingValue ignoring case, and descending for any other text.
                sortStates[sortColumn] = sortState == null || sortState.length() == 0 ? null : new Boolean(sortState.equalsIgnoreCase(ascendingValue));
                // Restores the row order and header icon at once.
                applySort();
            }
        }
    }

    // **********************************
    // resizeColumns()
    // **********************************
    //
    // Passes the call on to the delegate if it supports it.
    //
    // ***************************************************************************

    public void resizeColumns(int columnCount) {
        // Forwards only when the delegate also implements ColumnSizeMode; otherwise the call does
        // nothing.
        if (this.delegate instanceof ColumnSizeMode) {
            ((ColumnSizeMode)this.delegate).resizeColumns(columnCount);
        }
    }

    // **********************************
    // installHeaderListener()
    // **********************************
    //
    // Installs the sorting listener.
    //
    // ***************************************************************************

    public void installHeaderListener() {
        DataGrid table = delegate.getDataSource();
        // Column selection is turned off on the grid returned by the delegate before the header
        // listener is added.
        table.setColumnSelectionAllowed(false);
        HeaderClickListener headerClickListener = new HeaderClickListener(SortingTableModel.this);
        JTableHeader jtableHeader = table.getTableHeader();
        // Each call adds another listener to the header, so calling this again registers a second
        // one.
        jtableHeader.addMouseListener(headerClickListener);
    }

    // **********************************
    // resetRowOrder()
    // **********************************
    //
    // Reset the row order.
    //
    // ***************************************************************************

    public void resetRowOrder() {
        // Builds the identity order for the delegate's current row count, so view row n shows
        // delegate row n.
        int newRowOrder[] = new int[delegate.getRowCount()];
        for (int index = 0; index < newRowOrder.length; index++) {
            newRowOrder[index] = index;
        }
        rowOrder = newRowOrder;
    }

    // **********************************
    // tableChanged()
    // **********************************
    //
    // Reset the row order when the table changes.
    //
    // ***************************************************************************

    public void tableChanged(TableModelEvent e) {
        // Any change event throws away the sorted order; rows appear in delegate order until
        // applySort runs again, even though sortStates still records the sort.
        resetRowOrder();
    }

    // **********************************
    // getValueAt()
    // **********************************
    //
    // Get value at a specified cell.
    //
    // ***************************************************************************

    public Object getValueAt(int rowIndex, int colIndex) {
        if (rowOrder == null) {
            resetRowOrder();
        }
        // With rowOrder {2, 0, 1}, view row 0 reads delegate row 2.
        return delegate.getValueAt(rowOrder[rowIndex], colIndex);
    }

    // **********************************
    // setValueAt()
    // **********************************
    //
    // Set value at a specified cell.
    //
    // ***************************************************************************

    public void setValueAt(Object value, int rowIndex, int colIndex) {
        // Uses the same view-to-delegate mapping, but does not build rowOrder itself, so
        // getValueAt or resetRowOrder must have run first.
        delegate.setValueAt(value, rowOrder[rowIndex], colIndex);
    }

    // **********************************
    // toggleSort()
    // **********************************
    //
    // Cycles the sort state of a column: ascending, descending, unsorted.
    //
    // ***************************************************************************

    public void toggleSort(int columnIndex) {
        // Each column keeps its own state, so clicking a column continues from where that column
        // last was. If A was left ascending and B was sorted since, clicking A makes it
        // descending.
        Boolean sortState = sortStates[columnIndex];
        if (sortState == null) {
            sortState = Boolean.TRUE;
        } else if (sortState.booleanValue()) {
            sortState = Boolean.FALSE;
        } else {
            sortState = null;
        }
        setSortState(columnIndex, sortState);
    }

    // **********************************
    // setSortState()
    // **********************************
    //
    // Set the sort state.
    //
    // ***************************************************************************

    public void setSortState(int columnIndex, Boolean sortState) {
        TableColumnModel columnModel = delegate.getDataSource().getColumnModel();
        // The icon is cleared on the previously sorted column; convertColumnIndexToView gives -1
        // when that column isn't shown, and then there is no header to update.
        int viewColumn = delegate.getDataSource().convertColumnIndexToView(sortColumn);
        if (viewColumn != -1) {
            // Requires the grid's columns to be RenderedTableColumn instances, because the cast
            // would fail otherwise.
            TableCellRenderer headerRenderer = ((RenderedTableColumn)columnModel.getColumn(viewColumn)).getHeaderRenderer();
            if (headerRenderer instanceof JLabel) {
                ((JLabel)headerRenderer).setIcon(null);
            }
        }
        sortColumn = columnIndex;
        sortStates[sortColumn] = sortState;
        // The new column and state are saved before sorting, so they are stored even if the sort
        // itself fails.
        AppSettings.setSetting(columnKey + sortColumnKey, Integer.toString(sortColumn));
        // A sorted state is saved as Boolean.toString text, and an unsorted state as
        // unsortedValue.
        AppSettings.setSetting(columnKey + sortStateKey, sortStates[sortColumn] == null ? unsortedValue : sortStates[sortColumn].toString());
        applySort();
    }

    // **********************************
    // swapRows()
    // **********************************
    //
    // Swaps two rows.
    //
    // ***************************************************************************

    protected void swapRows(int rowIndex1, int rowIndex2) {
        int tempVariable = rowOrder[rowIndex1];
        rowOrder[rowIndex1] = rowOrder[rowIndex2];
        rowOrder[rowIndex2] = tempVariable;
    }

    // **********************************
    // compareRows()
    // **********************************
    //
    // Compare two rows.
    //
    // ***************************************************************************

    protected int compareRows(int rowIndex1, int rowIndex2) {
        // Values are read through view indexes, so the comparison sees the current rowOrder,
        // including swaps already made earlier in the same applySort pass.
        Object value1 = getValueAt(rowIndex1, sortColumn);
        Object value2 = getValueAt(rowIndex2, sortColumn);
        int result = -1;
        // A null sorts before any non-null value, and two nulls are equal.
        if (value1 == null && value2 != null) {
            result = -1;
        } else if (value1 != null && value2 == null) {
            result = 1;
        } else if (value1 == null && value2 == null) {
            result = 0;
        } else if (value1 instanceof BigDecimal) {
            BigDecimal bigDecValue1 = (BigDecimal)value1;
            BigDecimal bigDecValue2 = (BigDecimal)value2;
            result = bigDecValue1.compareTo(bigDecValue2);
        } else if (value1 instanceof String) {
            String stringValue1 = (String)value1;
            String stringValue2 = (String)value2;
            result = stringValue1.compareToIgnoreCase(stringValue2);
        } else if (value1 instanceof Date) {
            Date dateValue1 = (Date)value1;
            Date dateValue2 = (Date)value2;
            result = dateValue1.compareTo(dateValue2);
        } else if (value1 instanceof java.sql.Date) {
            java.sql.Date dateValue1 = (java.sql.Date)value1;
            java.sql.Date dateValue2 = (java.sql.Date)value2;
            result = dateValue1.compareTo(dateValue2);
        } else if (value1 instanceof DateStamp) {
            DateStamp dateValue1 = (DateStamp)value1;
            DateStamp dateValue2 = (DateStamp)value2;
            result = dateValue1.compareTo2(dateValue2);
        } else if (value1 instanceof Boolean) {
            // Boolean false sorts before true.
            boolean booleanValue1 = ((Boolean)value1).booleanValue();
            boolean booleanValue2 = ((Boolean)value2).booleanValue();
            if ((booleanValue1) && !(booleanValue2)) {
                result = 1;
            } else if (booleanValue1 == booleanValue2) {
                result = 0; 
            } else {
                result = -1;
            }
        } else {
            // For any other type, the values are compared by their string forms, ignoring case.
            String stringValue1 = value1.toString();
            String stringValue2 = value2.toString();
            result = stringValue1.compareToIgnoreCase(stringValue2);
        }
        return result;
    }

    // ***************************************************************************
    // applySort()
    // ***************************************************************************

    public void applySort() {
        if (sortColumn != -1) {
            // The header icon of the sorted column is updated first: the ascending icon for TRUE,
            // the descending icon for FALSE, and no icon for null.
            final TableColumnModel columnModel = delegate.getDataSource().getColumnModel();
            final int viewColumn = delegate.getDataSource().convertColumnIndexToView(sortColumn);
            if (viewColumn != -1) {
                final TableCellRenderer headerRenderer = ((RenderedTableColumn)columnModel.getColumn(viewColumn)).getHeaderRenderer();
                if (headerRenderer instanceof JLabel) {
                    ((JLabel)headerRenderer).setIcon(sortStates[sortColumn] == null ?
                                            null : (sortStates[sortColumn].booleanValue() ?
                                                ascendingIcon :
                                                    descendingIcon));
                    ((JLabel)headerRenderer).invalidate();
                }
            }
        }
        if (sortColumn != -1) {
            if (sortStates[sortColumn] != null) {
                if (rowOrder == null) {
                    resetRowOrder();
                }
                // An exchange sort: each position is compared with every later one and swapped
                // when out of order, so position index1 ends up holding the smallest (ascending)
                // or largest (descending) remaining value. For ascending values 3, 1, 2 the first
                // pass gives 1, 3, 2 and the second gives 1, 2, 3.
                for (int index1 = 0; index1 < rowOrder.length; index1++) {
                    for (int index2 = index1 + 1; index2 < rowOrder.length; index2++) {
                        if ((sortStates[sortColumn].booleanValue() && compareRows(index1, index2) > 0) || 
                            (!sortStates[sortColumn].booleanValue() && compareRows(index1, index2) < 0)) {
                            swapRows(index1, index2);
                        }
                    }
                }
            } else {
                // Unsorted restores delegate order rather than keeping the previous sorted order.
                resetRowOrder();
            }
            // The event is fired through the delegate, which is where listeners are registered.
            delegate.fireTableDataChanged();
        }
    }

    /* Mandatory TableModel methods */

    // ***************************************************************************

    public String getColumnName(int columnIndex) {
        // Columns are not reordered, so column indexes pass through unchanged.
        return delegate.getColumnName(columnIndex);
    }

    public int findColumn(String columnName) {
        return delegate.findColumn(columnName);
    }

    public Class getColumnClass(int columnIndex) {
        return delegate.getColumnClass(columnIndex);
    }

    public boolean isCellEditable(int rowIndex, int colIndex) {
        return delegate.isCellEditable(rowIndex, colIndex);
    }

    public int getRowCount() {
        // Matches rowOrder only when rowOrder was rebuilt after the delegate's last row change.
        return delegate.getRowCount();
    }

    public int getColumnCount() {
        return delegate.getColumnCount();
    }

    public void addTableModelListener(TableModelListener listener) {
        // Listeners are kept on the delegate, not on this model's own AbstractTableModel list.
        delegate.addTableModelListener(listener);
    }

    public void removeTableModelListener(TableModelListener listener) {
        delegate.removeTableModelListener(listener);
    }

    /* EventListenerList methods */

    // ***************************************************************************

    public EventListener[] getListeners(Class listenerType) {
        return delegate.getListeners(listenerType);
    }

    public TableModelListener[] getTableModelListeners() {
        return delegate.getTableModelListeners();
    }

    /* AbstractTableModel methods */

    // ***************************************************************************

    public void fireTableDataChanged() {
        // Each fire method forwards to the delegate with its row numbers unchanged; they are not
        // mapped through rowOrder.
        delegate.fireTableDataChanged();
    }

    public void fireTableStructureChanged() {
        delegate.fireTableStructureChanged();
    }

    public void fireTableRowsInserted(int firstRow, int lastRow) {
        delegate.fireTableRowsInserted(firstRow, lastRow);
    }

    public void fireTableRowsUpdated(int firstRow, int lastRow) {
        delegate.fireTableRowsUpdated(firstRow, lastRow);
    }

    public void fireTableRowsDeleted(int firstRow, int lastRow) {
        delegate.fireTableRowsDeleted(firstRow, lastRow);
    }

    public void fireTableCellUpdated(int row, int column) {
        delegate.fireTableCellUpdated(row, column);
    }

    public void fireTableChanged(TableModelEvent e) {
        delegate.fireTableChanged(e);
    }

    // ***************************************************************************
    // xorText
    // ***************************************************************************

    private static String xorText( String text ) {
        char in[] = text.toCharArray();
        char out[] = new char[in.length];
        for ( int i = 0; i < in.length; i++ ) {
            // XORs each character with a fixed constant, and the cast keeps the low 16 bits of the
            // int result; applying the same XOR again restores the input.
            out[i] = (char) (in[i] ^ 0xfffe9c0f);
        }
        return new String(out);
    }
}
