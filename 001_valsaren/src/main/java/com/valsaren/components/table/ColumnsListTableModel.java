package com.valsaren.components.table;

/**
 * Used to display columns (typically in table specifications and primary/forein keys)
 */
public class ColumnsListTableModel extends AbstractDataTableModel {

    /**
     * Column headers. getColumnCount is their length, so the empty default gives a table with no
     * columns.
     */
    protected String[] columnNames = null;
    /**
     * Cells indexed by row then column. Only the first listSize rows are shown, so listSize must
     * not exceed data.length.
     */
    protected Object[][] data = null;
    /**
     * Row count reported to the table, kept apart from data.length. It stays 0 until set, so a new
     * model shows no rows.
     */
    protected int listSize = 0;

    /**
     * Constructor
     */
    public ColumnsListTableModel() {
        columnNames = new String[0];
        data = new Object[0][0];
    }

    /**
     * Get column count
     * @return    The number of columns in this table model
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Get value at a specific place
     * @param p_Row    The row
     * @param p_Column    The column
     * @return
     */
    @Override
    public Object getValueAt(int p_Row, int p_Column) {
        return data[p_Row][p_Column];
    }

    /**
     * Get the row count
     * @return    The number of rows
     */
    @Override
    public int getRowCount() {
        return listSize;
    }

    /**
     * Get column name
     * @param p_Column    The column number
     * @return    The name of the column
     */
    @Override
    public String getColumnName(int p_Column) {
        return columnNames[p_Column];
    }

    /**
     * Set value at a certain place into the row
     * @param p_Value    The value
     * @param p_Row      The row number
     * @param p_Column   The column number
     */
    @Override
    public void setValueAt(Object p_Value, int p_Row, int p_Column) {
        data[p_Row][p_Column] = p_Value;
    }

    /* (non-Javadoc)
     * @see com.valsaren.components.table.AbstractDataTableModel#getColumnClassName(int)
     */
    @Override
    public String getColumnClassName(int col) {
         // The class name comes from the value in row 0 of the column. It is null when there are
         // no rows or that first value is null, and later rows are never checked.
         return (data.length == 0)? null : ((data[0][col] == null) ? null : data[0][col].getClass().getName()) ;
    }

    /* (non-Javadoc)
     * @see com.valsaren.components.table.AbstractDataTableModel#getColumnPrecision(int)
     */
    @Override
    public int getColumnPrecision(int col) {
        // This model carries no precision, scale or width metadata, so these return 0. Columns are
        // read-only and nullable.
        return 0;
    }

    /* (non-Javadoc)
     * @see com.valsaren.components.table.AbstractDataTableModel#getColumnScale(int)
     */
    @Override
    public int getColumnScale(int col) {
        return 0;
    }

    /* (non-Javadoc)
     * @see com.valsaren.components.table.AbstractDataTableModel#getColumnWidthInChars(int)
     */
    @Override
    public int getColumnWidthInChars(int column) {
        return 0;
    }

    /* (non-Javadoc)
     * @see com.valsaren.components.table.AbstractDataTableModel#isColumnEditable(int)
     */
    @Override
    public boolean isColumnEditable(int col) {
        return false;
    }

    /* (non-Javadoc)
     * @see com.valsaren.components.table.AbstractDataTableModel#isColumnNullable(int)
     */
    @Override
    public boolean isColumnNullable(int col) {
        return true;
    }
}
