/*
 * Keeps table rows in a two-dimensional object array that grows in steps of INITIAL_CAPACITY, with
 * rowCount marking how many leading slots are live rows that Swing sees through the
 * AbstractTableModel methods. addRow and addEmptyRow append at rowCount and grow the array first
 * when it is full, while removeRow shifts later rows down one place. Of the methods here, only
 * addRow and removeRow fire a data-changed event; setValueAt, addEmptyRow and setColumnNames
 * change state without telling listeners.
 */
package com.valsaren.components.table;

import javax.swing.table.AbstractTableModel;

// ***************************************************************************
// ArrayTableModel
// ***************************************************************************
//
// Simple table model backed by an object array.
//
// ***************************************************************************

public class ArrayTableModel extends AbstractTableModel {

    public static final long serialVersionUID = 1L;

    // (non Javadoc) accessible state

    protected String[] columnNames;
    /**
     * The outer length is the capacity. Only indexes below rowCount are reported as rows; slots at
     * or above it hold either preallocated empty rows or references left behind by removeRow.
     */
    protected Object[][] rows;
    /**
     * Number of live rows, and also the slot where the next appended row is written.
     */
    protected int rowCount = 0;

    /**
     * Serves both as the starting capacity and as the growth step, so capacity goes 20, 40, 60 and
     * so on.
     */
    protected static final int INITIAL_CAPACITY = 20;

    // ***************************************************************************
    // ArrayTableModel(String[] columnNames, String[][] rows)
    // ***************************************************************************
    //
    // Constructor.
    //
    // ***************************************************************************

    public ArrayTableModel(String[] columnNames, String[][] rows) {
        this.columnNames = columnNames;
        // The caller's array becomes the storage itself, so later edits through this model write
        // into it.
        this.rows = rows;
        // The array starts full, so the first addRow grows it; with 3 rows, rows.length equals
        // rowCount at 3 and ensureCapacity raises the capacity to 23.
        this.rowCount = rows.length;
    }    

    // ***************************************************************************
    // ArrayTableModel(String[] columnNames)
    // ***************************************************************************
    //
    // Constructor.
    //
    // ***************************************************************************

    public ArrayTableModel(String[] columnNames) {
        this.columnNames = columnNames;
        // Preallocates INITIAL_CAPACITY blank rows, each as wide as the columns, while rowCount
        // stays 0 so none of them are visible yet.
        this.rows = new Object[INITIAL_CAPACITY][this.columnNames.length];
    }

    // ***************************************************************************
    // ArrayTableModel
    // ***************************************************************************
    //
    // Constructor.
    //
    // ***************************************************************************

    public ArrayTableModel() {
        this.columnNames = new String[0];
        // With zero capacity, the first addRow finds rows.length 0 equal to rowCount 0 and grows
        // the array to 20 slots.
        this.rows = new Object[0][0];
    }

    // ***************************************************************************
    // setColumnNames(String[] columnNames)
    // ***************************************************************************
    //
    // Set column names.
    //
    // ***************************************************************************

    public void setColumnNames(String[] columnNames) {
        this.columnNames = columnNames;
        // Every existing row is discarded and capacity goes back to INITIAL_CAPACITY, whatever the
        // table held before.
        this.rows = new Object[INITIAL_CAPACITY][this.columnNames.length];
        this.rowCount = 0;
    }

    // ***************************************************************************
    // getColumnCount()
    // ***************************************************************************
    //
    // Get column count.
    //
    // ***************************************************************************

    public int getColumnCount() {
        // The width comes from the names alone; row arrays are not checked against it.
        return columnNames.length;
    }

    // ***************************************************************************
    // getValueAt(int rowIndex, int colIndex)
    // ***************************************************************************
    //
    // Get value of cell at specified row/column.
    //
    // ***************************************************************************

    public Object getValueAt(int rowIndex, int colIndex) {
        // Only capacity bounds the index, not rowCount, so a spare slot below the capacity still
        // returns its preallocated value.
        return rows[rowIndex][colIndex];
    }

    // ***************************************************************************
    // getRowCount() 
    // ***************************************************************************
    //
    // Get row count.
    //
    // ***************************************************************************

    public int getRowCount() {
        // Reports rowCount rather than rows.length, which keeps spare capacity out of the table.
        return rowCount;
    }

    // ***************************************************************************
    // getColumnName(int columnIndex)
    // ***************************************************************************
    //
    // Get column name.
    //
    // ***************************************************************************

    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    // ***************************************************************************
    // addRow(Object[] values)
    // ***************************************************************************
    //
    // Add row.
    //
    // ***************************************************************************

    public void addRow(Object[] values) {
        // Grows only when every slot is taken, so in the common case the append costs one store.
        if (rows.length == rowCount) {
            ensureCapacity();
        }
        // The caller's array is stored as the row itself, so later changes to it show up in the
        // table.
        rows[rowCount++] = values;
        fireTableDataChanged();
    }

    // ***************************************************************************
    // removeRow(int rowIndex)
    // ***************************************************************************
    //
    // Remove row.
    //
    // ***************************************************************************

    public void removeRow(int rowIndex) {
        // rowCount is decremented before the length is worked out, so the copy moves rowCount
        // minus rowIndex rows; with 5 rows and rowIndex 1, rowCount becomes 4 and rows 2 to 4 move
        // to 1 to 3. Slot 4 still refers to the old last row but is no longer counted.
        System.arraycopy(rows, rowIndex + 1, rows, rowIndex, --rowCount - rowIndex);
        fireTableDataChanged();
    }

    // ***************************************************************************
    // addEmptyRow()
    // ***************************************************************************
    //
    // Add empty row.
    //
    // ***************************************************************************

    public void addEmptyRow() {
        if (rows.length == rowCount) {
            ensureCapacity();
        }
        // The new row starts with every cell null and no event is fired, so the table shows it
        // only after some later notification.
        rows[rowCount++] = new Object[columnNames.length];
    }

    // ***************************************************************************
    // ensureCapacity()
    // ***************************************************************************
    //
    // Increase the capacity.
    //
    // ***************************************************************************

    protected void ensureCapacity() {
        // Capacity grows by INITIAL_CAPACITY, for example from 20 to 40; the added slots get fresh
        // blank rows as wide as the current columns.
        Object newRows[][] = new Object[rows.length + INITIAL_CAPACITY][columnNames.length];
        for (int index = 0; index < rows.length; index++) {
            // Row references are copied across, so the existing row arrays are kept rather than
            // duplicated.
            newRows[index] = rows[index];
        }
        rows = newRows;
    }

    // ***************************************************************************
    // setValueAt(Object value, int rowIndex, int colIndex)
    // ***************************************************************************
    //
    // Set value at specified row/column.
    //
    // ***************************************************************************

    public void setValueAt(Object value, int rowIndex, int colIndex) {
        // Writes straight into the stored row array and fires no event.
        rows[rowIndex][colIndex] = value;
    }
}
