package com.valsaren.components.table;

import com.valsaren.Messages;
import com.valsaren.components.DataTable;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.SwingUtils;

import java.awt.Rectangle;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.JViewport;
import javax.swing.table.DefaultTableModel;

/**
 * This class executes the results of a MetaSql type query.
 */
public class MetaSqlTableModel extends SqlTableModel {

    /**
     * Cursor column names to show, matched case-insensitively; parallel to columnNames.
     */
    protected String[] columnSpecification = null;
    /**
     * 1-based cursor column for each displayed column, or -1 when no cursor column has that name.
     */
    protected int[] columnPositions = null;
    /**
     * Display column indexes sorted by their cursor position.
     */
    protected int[] orderedColumnPositions = null;

    /**
     * Constructor
     *
     * @param p_VisualiserIdentification    What is being visualised (string, window, database, etc...)
     * @param p_ParentTable    The parent table component that is using the table model.
     * @param p_BlankOutTableBeforeRunning    Whether to reset the table model before starting a new query
     * @param p_ColumnSpecification    Which columns to use
     * @param p_ColumnNames    The renamed column list
     * @param p_LoadAllData    Whether to load all of the data in at the start
     */
    public MetaSqlTableModel(VisualiserIdentification p_VisualiserIdentification, DataTable p_ParentTable,
            boolean p_BlankOutTableBeforeRunning, String[] p_ColumnSpecification, String[] p_ColumnNames, boolean p_LoadAllData) {
        super(p_VisualiserIdentification, p_ParentTable, p_BlankOutTableBeforeRunning, p_LoadAllData);
        columnSpecification = p_ColumnSpecification;
        columnNames = p_ColumnNames;
        // Sized now so later lookups can index it before a query runs; entries stay 0 until
        // executeQuery matches names.
        columnPositions = new int[columnNames.length];
    }

    /**
     * Loads a block of rows into memory - currently set at 50
     */
    @Override
    protected void loadBlockOfData() {
        //Load the bulk of the data into the cache.
        if(!allDataLoaded) {
            try {
                int count = 0;
                boolean moreRows = false;
                // With loadAllData the block limit is ignored and every row is fetched.
                while((loadAllData || count < 50) && (moreRows = cursor.fetchNext())) {
                    count++;
                    int colCount = columnNames.length;
                    Object[] colData = new Object[columnPositions.length];

                    for(int colPos = 0; colPos < colCount; colPos++) {
                        if(replacementValues != null && replacementValues.getElement(colPos) != null) {
                            Object obj = cursor.getObject(columnPositions[colPos]);
                            // A replacement map for this column swaps the cell value for the entry
                            // keyed by its text; a value with no entry becomes null.
                            colData[colPos] = ((HashMap)replacementValues.getElement(colPos)).get((obj == null)? null:obj.toString());
                        } else {
                            colData[colPos] = cursor.getObject(columnPositions[colPos]);
                        }
                    }
                    cachedRows.addElement(colData);
                }
                if(moreRows) {
                    return;
                }
                allDataLoaded = true;
                if(getRowCount() == 0) {
                    ApplicationProperties.displayCursorSizeMessage(Messages.getString("MetaSqlTableModel.NoRowsReturned"));//$NON-NLS-1$
                } else {
                    ApplicationProperties.displayCursorSizeMessage(getRowCount() + Messages.getString("MetaSqlTableModel._RowsReturned"));//$NON-NLS-1$
                }
                //Load the column spec before the cursor is closed.
                loadCursorSpec();
                cursor.close();
                cursor = null;
            } catch(Exception ex) {
                ApplicationProperties.displayErrorDialog(ex);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.valsaren.components.table.SqlTableModel#executeQuery(java.lang.String, java.lang.String, java.lang.String[], int)
     */
    @Override
    public boolean executeQuery(String p_Sql, String p_RawSql, String[] p_Binds,
            int p_StatementId) throws SQLException, SqlException, FetchingNonSelectStmtException {
        return executeQuery(p_Sql, p_RawSql, p_Binds, p_StatementId, null);
    }

    /**
     * This method executes a meta-sql query and caches all the results returned.
     *
     * @param p_MetaID    The meta ID
     * @param p_BindCatalog    A flag indicating whether to bind the catalog
     * @param p_BindSchema    A flag indicating whether to bind the schema
     * @param p_BindSearch    A flag indicating whether to bind the search
     * @param p_ReplacementValues Replacement values when/if necessary
     * @return    Whether the query was executed successfully or not
     * @throws SQLException
     * @throws SqlException
     * @throws FetchingNonSelectStmtException
     */
    public boolean executeQuery(int p_MetaID, boolean p_BindCatalog, boolean p_BindSchema, boolean p_BindSearch,
            Array p_ReplacementValues) throws SQLException, SqlException, FetchingNonSelectStmtException {
        // Closes any previous cursor and clears the cache and column spec, so loadCursorSpec reads
        // the new cursor.
        resetModel();
        replacementValues = p_ReplacementValues;

        DatabaseCursor cursorElement = null;
        try {
            cursorElement = new DatabaseCursor(visualiserIdentification.getVisualiser());
            cursor = cursorElement.getDatabaseMetaCursor(visualiserIdentification.getVisualiser(), p_MetaID, p_BindCatalog, p_BindSchema, p_BindSearch);
            cursorElement.close();
        } catch(Exception ex) {
            ApplicationProperties.displayErrorDialog(ex);
            return false;
        } finally {
            if(cursorElement != null) {
                cursorElement.close();
            }
        }

        //Blank out the column data before running the query. (we may have just run another query that has a vastly different column spec.
        if(blankOutTableBeforeRunning) {
            parentTable.setModel(new DefaultTableModel());
        }
        int errors = 0;
        columnPositions = new int[columnNames.length];
        orderedColumnPositions = new int[columnNames.length];
        int cursorColumnCount = cursor.getColumnCount();
        for(int colPos = 0; colPos < columnPositions.length; colPos++) {
            //Initialise the array first
            columnPositions[colPos] = -1;
            // Stops at the first name match, so duplicate cursor names map to the leftmost one.
            for(int checkPos = 1; columnPositions[colPos] == -1 && checkPos <= cursorColumnCount; checkPos++) {
                if(cursor.getColumnName(checkPos).equalsIgnoreCase(columnSpecification[colPos])) {
                    columnPositions[colPos] = checkPos;
                }
            }
            if(columnPositions[colPos] == -1) {
                errors++;
            }
        }

        //Derive the column ordering from the columnPositions array: the column indexes sorted by their cursor position.
        int[] positionData = new int[columnNames.length];
        for(int colPos = 0; colPos < columnNames.length; colPos++) {
            positionData[colPos] = columnPositions[colPos];
        }

        for(int colPos = 0; colPos < columnNames.length; colPos++) {
            // 999999 marks entries already taken, so cursor positions must stay below it.
            // Unmatched columns hold -1 and therefore sort first.
            int lowest = 999999;
            int lowestCol = -1;
            for(int checkPos = 0; checkPos < columnNames.length; checkPos++) {
                if(positionData[checkPos] < lowest) {
                    lowest = positionData[checkPos];
                    lowestCol = checkPos;
                }
            }
            positionData[lowestCol] = 999999;
            // Example: positions {3,-1,1} give the order {1,2,0}.
            orderedColumnPositions[colPos] = lowestCol;
        }

        if(errors > 0) {
            int[] newColumnPositions = new int[columnPositions.length - errors];
            String[] newColumnSpecifcation = new String[columnPositions.length - errors];
            String[] newColumnNames = new String[columnPositions.length - errors];
            int count = 0;
            for(int colCount = 0; colCount < columnPositions.length; colCount++) {
                if(columnPositions[colCount] != -1) {
                    newColumnPositions[count] = columnPositions[colCount];
                    newColumnSpecifcation[count] = columnSpecification[colCount];
                    newColumnNames[count] = columnNames[colCount];
                    count++;
                }
            }
            columnPositions = newColumnPositions;
            columnSpecification = newColumnSpecifcation;
            columnNames = newColumnNames;
        }
        numberOfColumns = columnNames.length;
        allDataLoaded = false;
        //This vector is used to initially cache 50 rows.
        cachedRows = new Array(50);
        //Cache the column spec of the cursor.
        loadCursorSpec();
        // Fills the cache before fireTableChanged so the table sees rows on its first read.
        loadBlockOfData();
        columnData = new Object[numberOfColumns];
        // -1 marks the per-row column buffer as holding no row.
        columnDataForRow = -1;
        //Signal that the table model has completely changed.
        fireTableChanged(null);
        return true;
    }

    /**
     * Reload the data from the current cursor.
     *
     * @throws SQLException
     */
    @Override
    public void applyCursor() throws SQLException {
        // Reuses the current column positions. loadCursorSpec does nothing unless resetModel
        // cleared columnTypes.
        numberOfColumns = columnNames.length;
        allDataLoaded = false;
        loadCursorSpec();
        loadBlockOfData();
        columnData = new Object[numberOfColumns];
        columnDataForRow = -1;
        fireTableChanged(null);
    }

    /**
     * Get the column width in characters (defaults to 20).
     *
     * @return      The column width in characters.
     */
    @Override
    public int getColumnWidthInChars(int column) {
        int retVal = 20;
        try {
            // The display column is mapped to its cursor position before asking the parent. Any
            // failure shows an error and keeps the default of 20.
            retVal = super.getColumnWidthInChars(columnPositions[column]);
        } catch(Exception ex) {
            ApplicationProperties.displayErrorDialog(ex);
        }
        return retVal;
    }

    /**
     * Set the value at a position. Does nothing for this table model.
     *
     * @param p_Value    The value to be inserted
     * @param p_Row      The row it is to be inserted
     * @param p_Column   The column it is to be inserted
     */
    @Override
    public void setValueAt(Object p_Value, int p_Row, int p_Column) {
        //No implementation for this version of the table model.
    }

    protected void loadCursorSpec() {
        // Runs once per query, since resetModel sets columnTypes to null. The spec must be read
        // while the cursor is still open.
        if(columnTypes == null) {
            try {
                numberOfColumns = columnNames.length;
                columnTypes = new int[numberOfColumns];
                columnWidths = new int[numberOfColumns];
                for(int count = 0; count < numberOfColumns; count++) {
                    // Widths and types are stored by display column, read from the matching cursor
                    // column.
                    columnWidths[count] = cursor.getColumnDisplaySize(columnPositions[count]);
                    columnTypes[count] = cursor.getColumnType(columnPositions[count]);
                }
                executeTime = cursor.getExecuteTime();
                executionStartTime = cursor.getExecutionStartTime();
                executionEndTime = cursor.getExecutionEndTime();
            } catch(SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Get value at a specific place
     *
     * @param row    The row
     * @param column    The column
     * @return
     */
    @Override
    public Object getValueAt(int row, int column) {
        Object ret = null;
        // Out-of-range rows or columns return null.
        if(getRowCount() > 0 && row >= 0 && column >= 0 && row < getRowCount() && column < numberOfColumns) {
            // Reaching the last cached row while more data remains fetches the next block.
            if(!allDataLoaded && row == (getRowCount() - 1)) {
                //Preserve the currently selected cell.
                int selectedColumn = parentTable.getSelectedColumn();
                int selectedRow = parentTable.getSelectedRow();
                loadBlockOfData();
                //Remember the visible area before the data changes.
                Rectangle viewRect = ((JViewport)parentTable.getParent()).getViewRect();
                fireTableDataChanged();
                //Restore the viewport after the table has been changed.
                parentTable.scrollRectToVisible(viewRect);
                //Now that the view port has been scrolled back, the selected cell can be restored.
                SwingUtils.selectRow(parentTable, selectedRow, selectedColumn);
            }
            try {
                if(row < getRowCount()) {
                    // Each cached row is an Object array in display-column order.
                    ret = ((Object[])cachedRows.getElement(row))[column];
                }
            } catch(Exception e) {
                ApplicationProperties.displayErrorDialog(e);
                ApplicationProperties.dumpToFile(null, "Row = " + row + ", Column = " + column + ", NumberOfRows = " + getRowCount() + ", Columns = " + numberOfColumns + "SQL = " + sqlStatement);
            }

        }
        return ret;
    }

    @Override
    protected void resetModel() {
        // Releases the previous query's cursor before a new one is opened.
        if(cursor != null) {
            cursor.close();
            cursor = null;
        }
        cachedRows = new Array(50);
        allDataLoaded = false;
        columnTypes = null;
        columnData = null;
        columnWidths = null;
        columnDataForRow = -1;
        executeTime = 0;
        executionStartTime = 0;
        executionEndTime = 0;
    }
}
