/*
 * Presents a DataNode whose elements are row DataNodes as the table model of a DataGrid,
 * optionally treating the first element as the row of column names. The column count comes from
 * the first element unless setColumnCount overrides it, and data row indexes are shifted by one
 * past the header row when one exists. resizeColumns uses the owning grid's header and cell
 * renderers to measure widths and sets each column's preferred width.
 */
package com.valsaren.components.table;

import com.valsaren.components.DataNode;
import com.valsaren.components.DataGrid;

import java.awt.FontMetrics;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.table.TableColumn;

/**
 * Simple model to hold a two-dimensional array of objects (columns and rows).
 */
public class DataTableModel extends DataTableModel2 implements ColumnSizeMode {

    public static final long serialVersionUID = 1L;

    /**
     * Each element is a row DataNode; with a header row, element 0 holds the column names and is
     * never returned as data.
     */
    protected DataNode rows = null;

    protected boolean hasHeaderRow = true;

    protected DataGrid table = null;

    /**
     * -1 means no override, and getColumnCount then reads the size of the first element of rows.
     */
    protected int columnCountOverride = -1;

    /**
     * Indexed by model column when set, so it must have an entry for every column the grid asks
     * about.
     */
    protected boolean[] editableColumns = null;

    public DataTableModel(DataGrid table) {
        this.table = table;
    }

    public DataTableModel(DataGrid table, DataNode rows, boolean hasHeaderRow) {
        this.table = table;
        this.rows = rows;
        this.hasHeaderRow = hasHeaderRow;
    }

    public DataGrid getDataSource() {
        return table;
    }

    public void setEditableColumns(boolean[] editableColumns) {
        this.editableColumns = editableColumns;
    }

    public boolean isCellEditable(int row, int col) {
        return editableColumns == null ? super.isCellEditable(row, col) : editableColumns[col];
    }

    public int getColumnCount() {
        // Without an override, rows must be non-null and non-empty; a first row of 4 entries gives
        // 4 columns.
        return columnCountOverride == -1 ? ((DataNode) rows.get(0)).size() : columnCountOverride;
    }

    public void setColumnCount(int columnCount) {
        columnCountOverride = columnCount;
    }

    public Object getValueAt(int row, int col) {
        // With a header row, table row 0 reads rows element 1, so the header never appears as
        // data.
        return ((DataNode) rows.get(hasHeaderRow ? row + 1 : row)).get(col);
    }

    public void setValueAt(Object newVal, int row, int col) {
        ((DataNode) rows.get(hasHeaderRow ? row + 1 : row)).setAt(col, newVal);
        // Only the edited row is announced, so listeners repaint that single row.
        fireTableRowsUpdated(row, row);
    }

    public int getRowCount() {
        // For example, 11 elements with a header row give 10 data rows; without one, all 11 count.
        return rows.size() - (hasHeaderRow ? 1 : 0);
    }

    public String getColumnName(int columnIndex) {
        // A non-null header cell is used as the name; otherwise, or when there is no header row,
        // the name is defaultColumnPrefix followed by the one-based index, so column 2 gets the
        // prefix plus "3".
        return (hasHeaderRow
                ? ((Object) (((DataNode) rows.get(0)).get(columnIndex) == null ? new StringBuffer(defaultColumnPrefix).append(
                        columnIndex + 1).toString() : ((DataNode) rows.get(0)).get(columnIndex))) : (Object) (new StringBuffer(
                defaultColumnPrefix).append(columnIndex + 1).toString())).toString();
    }

    /**
     * SIZE_ALL measures every cell, SIZE_SAMPLE only the header plus sample date or timestamp
     * text, and any other value changes nothing. An exception thrown while measuring is caught and
     * ignored, so columns not yet reached keep their widths.
     */
    public void resizeColumns(int type) {
        try {
            int rowcount;
            if (type == SIZE_ALL) {
                rowcount = getColumnCount();
                for (int j = 0; j < rowcount; j++) {
                    int width = 20;
                    TableColumn column = table.getColumnModel().getColumn(j);
                    // The starting value of 20 is replaced by the width the header renderer asks
                    // for.
                    width = column.getHeaderRenderer().getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0, 0).getPreferredSize().width;
                    int rows = getRowCount();
                    for (int i = 0; i < rows; i++) {
                        width = Math.max(table.getDefaultRenderer(getColumnClass(j)).getTableCellRendererComponent(table,
                                getValueAt(i, j), false, false, i, j).getPreferredSize().width, width);
                    }
                    // Five pixels of padding are added and the total is capped, so a widest cell
                    // of 230 gives min(200, 235) = 200.
                    column.setPreferredWidth(Math.min(MAX_COLUMN_WIDTH, width + 5));
                }
            } else if (type == SIZE_SAMPLE) {
                // getGraphics returns null while the grid is not displayable; the resulting
                // exception is absorbed by the catch below.
                FontMetrics fm = table.getGraphics().getFontMetrics(table.getFont());
                int dateWidth = fm.stringWidth(sampleDateText);
                int tsWidth = fm.stringWidth(sampleTimestampText);
                rowcount = getColumnCount();
                for (int j = 0; j < rowcount; j++) {
                    int width = 20;
                    TableColumn column = table.getColumnModel().getColumn(j);
                    width = column.getHeaderRenderer().getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0, 0).getPreferredSize().width;
                    // Timestamp is a subclass of java.util.Date, so it must be tested first or
                    // timestamp columns would get the shorter date width.
                    if (Timestamp.class.isAssignableFrom(getColumnClass(j))) {
                        width = Math.max(width, tsWidth);
                    } else if (java.util.Date.class.isAssignableFrom(getColumnClass(j))) {
                        width = Math.max(width, dateWidth);
                    }
                    // This strategy pads by 20 rather than 5, but uses the same cap.
                    table.getColumnModel().getColumn(j).setPreferredWidth(Math.min(MAX_COLUMN_WIDTH, width + 20));
                }
            }
        } catch (Exception e) {
        }
    }
    private static String defaultColumnPrefix = "";
    private static String sampleDateText = "";
    private static String sampleTimestampText = "";

    static {
        defaultColumnPrefix = decode(defaultColumnPrefix);
        sampleDateText = decode(sampleDateText);
        sampleTimestampText = decode(sampleTimestampText);
    }

    /**
     * XORs each character with a fixed mask; applying it twice returns the input.
     */
    private static String decode(String s) {
        int len = s.length();
        char[] s1 = new char[len];
        for (int i = 0; i < len; i++) {
            s1[i] = (char) (s.charAt(i) ^ 0xf642);
        }
        return new String(s1);
    }
}
