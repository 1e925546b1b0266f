/*
 * Presents a database query result as a table. executeQuery opens a result through QueryExecutor,
 * matches each wanted source column name against the result's column names ignoring case, drops
 * names with no match, and works out an order that visits the kept columns by ascending result
 * position. loadRows then reads a page of rows, or every row when loadAll is set, into the
 * inherited rows list, translating values through per-column lookup maps where columnMappings has
 * one, and shows a status message once the result is exhausted. columnIndexes maps each model
 * column to its 1-based result column, and column class, display size, formatting and current-row
 * fetching all go through it. Edits are ignored.
 */
package com.valsaren.components.table;

import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.AppSettings;
import com.valsaren.components.DataNode;
import com.valsaren.components.QueryExecutor;
import com.valsaren.components.DataGrid;

import java.util.HashMap;

import javax.swing.table.DefaultTableModel;

// ***************************************************************************
// QueryTableModel
// ***************************************************************************
//
// Object that acts as a table data model for a query result.
//
// ***************************************************************************

public class QueryTableModel extends QueryTableModel3 {

	public static final long serialVersionUID43 = 1L;

	// (non Javadoc) instance data

	protected String[] sourceColumnNames = null;
    /**
     * For each model column, the 1-based position of its result column; during matching an entry
     * is -1 until a match is found.
     */
    protected int[] columnIndexes = null;
    /**
     * Model column indexes sorted by ascending result position. Within this class it is assigned
     * only in executeQuery, and loadRows reads it.
     */
    protected int[] columnOrder = null;
    /**
     * Passed to QueryExecutor.openMetaDataFiltered when a query is opened.
     */
    protected AbstractDBVisualiser source = null;

    //  (non Javadoc) informational resources

    private static String emptyStatus = "";
    /**
     * Status texts shown by loadRows. The static block runs each through decode once when the
     * class loads.
     */
    private static String rowCountStatus = "";
    
    
    // (non Javadoc) initialisation

    static {
        emptyStatus = decode(emptyStatus);
        rowCountStatus = decode(rowCountStatus);
    }

    // ***************************************************************************
    // QueryTableModel()
    // ***************************************************************************
    //
    // Construct query table model object.
    //
    // ***************************************************************************

    public QueryTableModel(
                            AbstractDBVisualiser source,
                            DataGrid table,
                            boolean loadAll,
                            String[] sourceColumnNames,
                            String[] columnNames,
                            boolean resetTableOnQuery) {

        // All four constructors store the same fields and differ only in which superclass
        // constructor they call; columnIndexes is sized here but filled in only by executeQuery.
        super(table, loadAll, resetTableOnQuery);
        this.sourceColumnNames = sourceColumnNames;
        this.columnNames = columnNames;
        this.columnIndexes = new int[this.columnNames.length];
        this.source = source;
    }

    // ***************************************************************************
    // QueryTableModel()
    // ***************************************************************************
    //
    // Construct query table model object.
    //
    // ***************************************************************************

    public QueryTableModel(
                            AbstractDBVisualiser source,
                            DataGrid table,
                            boolean loadAll,
                            String[] sourceColumnNames,
                            String[] columnNames) {

        // Same setup as above, but resetTableOnQuery is left to the superclass to decide.
        super(table, loadAll);
        this.sourceColumnNames = sourceColumnNames;
        this.columnNames = columnNames;
        this.columnIndexes = new int[this.columnNames.length];
        this.source = source;
    }

    // ***************************************************************************
    // QueryTableModel()
    // ***************************************************************************
    //
    // Construct query table model object.
    //
    // ***************************************************************************

    public QueryTableModel(
                            AbstractDBVisualiser source,
                            DataGrid table,
                            QueryTableModel3 baseModel,
                            boolean loadAll,
                            String[] sourceColumnNames,
                            String[] columnNames) {

        // Same setup as the first constructor, with baseModel handed to the superclass.
        super(table, baseModel, loadAll);
        this.sourceColumnNames = sourceColumnNames;
        this.columnNames = columnNames;
        this.columnIndexes = new int[this.columnNames.length];
        this.source = source;
    }

    // ***************************************************************************
    // QueryTableModel()
    // ***************************************************************************
    //
    // Construct query table model object.
    //
    // ***************************************************************************

    public QueryTableModel(
                            AbstractDBVisualiser source,
                            DataGrid table,
                            QueryTableModel3 baseModel,
                            boolean loadAll,
                            String[] sourceColumnNames,
                            String[] columnNames,
                            boolean resetTableOnQuery) {

        // Same setup again, with both baseModel and resetTableOnQuery handed to the superclass.
        super(table, baseModel, loadAll, resetTableOnQuery);
        this.sourceColumnNames = sourceColumnNames;
        this.columnNames = columnNames;
        this.columnIndexes = new int[this.columnNames.length];
        this.source = source;
    }

    // ***************************************************************************
    // loadRows()
    // ***************************************************************************
    //
    // Loads rows from the database.
    //
    // ***************************************************************************

    protected void loadRows() {
        // Once the result has been read to the end, further calls do nothing until executeQuery or
        // refreshMetadata clears the flag.
        if (!allRowsLoaded) { 
            try {
                // load specified number of rows
                int rowsLoaded = 0;
                // After a full page, rowCount holds one extra placeholder row that tells the table
                // more rows exist; it is taken off here before real rows are counted. With
                // pageSize 100, the first call leaves rowCount at 101 and the next call starts
                // from 100.
                if (rowCount > 0) rowCount--;
                // The page limit is tested before nextRow, so a full page stops the loop without
                // moving past a row that would then be lost.
                while ((loadAll || rowsLoaded < pageSize) && (query.nextRow())) {
                    rowsLoaded++;
                    rowCount++;
                    // extract values from result set
                    int rowIndex;
                    DataNode row = new DataNode(columnNames.length);
                    Object[] values = new Object[columnIndexes.length];
                    // The counter walks model columns in columnOrder sequence, so result columns
                    // are read in ascending position while each value lands at its model index.
                    // With columnIndexes {3, 1}, columnOrder is {1, 0}, so result column 1 goes to
                    // values[1] and then result column 3 goes to values[0].
                    for (rowIndex = 0; rowIndex < columnNames.length; rowIndex++) {
                        if (columnMappings != null && columnMappings.get(columnOrder[rowIndex]) != null) {
                            Object obj = query.getObjectAt(columnIndexes[columnOrder[rowIndex]]);
                            // The map for a column is keyed by the value's string form, and a null
                            // value looks up the null key. A value with no entry becomes null,
                            // because HashMap.get returns null for a missing key.
                            values[columnOrder[rowIndex]] = (((HashMap)columnMappings.get(columnOrder[rowIndex])).get(obj == null ? null : obj.toString()));
                        }
                        else {
                            values[columnOrder[rowIndex]] = query.getObjectAt(columnIndexes[columnOrder[rowIndex]]);
                        }
                    }
                    // Copied in model column order, so the position of each value in the DataNode
                    // matches its model column.
                    for (int index = 0; index < values.length; index++) {
                        row.add(values[index]);
                    }
                    rows.add(row);
                }
                // update row count
                if (rowsLoaded >= pageSize && !loadAll) {
                    rowCount++;
                } else {
                    allRowsLoaded = true;
                    // show statistics
                    if (rowCount == 0) {
                        AppSettings.showMessageIfIdle(emptyStatus);
                    } else {
                        AppSettings.showMessageIfIdle(rowCount + rowCountStatus);
                    }
                }
            } catch (Exception ex) {
                // allRowsLoaded is set only after the loop, so an error thrown while reading
                // leaves it false and a later call tries again.
                AppSettings.logError(ex);
            }
        }
    }

    // ***************************************************************************
    // executeQuery(String query, String tableMode, String[] tableKeys, int resultCount)
    // ***************************************************************************
    //
    // Executes the given SQL Query
    //
    // ***************************************************************************

    public boolean executeQuery(String query, String tableMode, String[] tableKeys, int resultCount) {
        // Hands the same arguments to the five-argument overload, with null as the last argument.
        return executeQuery(query, tableMode, tableKeys, resultCount, null);
    }

    // ***************************************************************************
    // executeQuery(int tableType, boolean addKeysWhereClause, boolean addKeysReturnData, boolean returnOldKeyFields, DataNode columnMappings)
    // ***************************************************************************
    //
    // Executes the given SQL Query
    //
    // ***************************************************************************

    public boolean executeQuery(int tableType, boolean addKeysWhereClause, boolean addKeysReturnData, boolean returnOldKeyFields, DataNode columnMappings) {
        // Stored before the query is opened, so loadRows below already uses the new mappings.
        this.columnMappings = columnMappings;
        try {
            // If opening fails, the method returns false before any column or row state apart from
            // columnMappings has changed.
            query = QueryExecutor.openMetaDataFiltered(source, tableType, addKeysWhereClause, addKeysReturnData, returnOldKeyFields);
        } catch (Exception e) {
            AppSettings.logError(e);
            return false;
        }
        // When resetTableOnQuery is set, the grid gets an empty DefaultTableModel while the
        // columns are rebuilt.
        if (resetTableOnQuery) table.setModel(new DefaultTableModel());
        int numHiddenColumns = 0;
        columnIndexes = new int[columnNames.length];
        // establish column indexes
        int index1;
        // Result columns are numbered from 1 up to this count, so the inner loop runs from 1 to
        // index3 inclusive.
        int index3 = query.getColumnCount();
        for (int index2 = 0; index2 < columnNames.length; index2++) {
            columnIndexes[index2] = -1;
            // The search stops at the first match, so when the result has two columns with names
            // equal apart from case, the earlier one wins.
            for (index1 = 1; (columnIndexes[index2] == -1) && (index1 <= index3); index1++) {
                if (query.getColumnName(index1).equalsIgnoreCase(sourceColumnNames[index2])) {
                    columnIndexes[index2] = index1;
                }
            }
            if (columnIndexes[index2] == -1) {
                numHiddenColumns++;
            }
        }
        // Unmatched columns are removed from all three arrays, and the kept columns stay in their
        // original order. With names A, B and C where B is unmatched and indexes are {4, -1, 2},
        // the arrays become {4, 2} and A, C. The shortened arrays replace the fields, so a later
        // call searches only the names that were kept.
        if (numHiddenColumns > 0) {
            int[] newIndexes = new int[columnIndexes.length - numHiddenColumns];
            String[] newSourceColumnNames = new String[columnIndexes.length - numHiddenColumns];
            String[] newColumnNames = new String[columnIndexes.length - numHiddenColumns];
            int pos = 0;
            for (int index2 = 0; index2 < columnIndexes.length; index2++) {
                if (columnIndexes[index2] != -1) {
                    newIndexes[pos] = columnIndexes[index2];
                    newSourceColumnNames[pos] = sourceColumnNames[index2];
                    newColumnNames[pos++] = columnNames[index2];
                }
            }
            columnIndexes = newIndexes;
            sourceColumnNames = newSourceColumnNames;
            columnNames = newColumnNames;
        }
        columnOrder = new int[columnNames.length];
        // A working copy, because the selection below overwrites each chosen entry.
        int[] array = new int[columnNames.length];
        for (int index2 = 0; index2 < columnNames.length; index2++) {
            array[index2] = columnIndexes[index2];
        }
        // Selection by repeated minimum: each pass picks the smallest remaining result position
        // and marks it used with 999999. This relies on every position being below that value. For
        // {4, 2} the first pass picks model column 1 and the second picks model column 0, giving
        // {1, 0}.
        for (int index2 = 0; index2 < columnNames.length; index2++) {
            int minVal = 999999;
            int minIdx = -1;
            for (int index4 = 0; index4 < columnNames.length; index4++) {
                if (array[index4] < minVal) {
                    minVal = array[index4];
                    minIdx = index4;
                }
            }
            array[minIdx] = 999999;
            columnOrder[index2] = minIdx;
        }
        // Matches the number of kept columns, not the number of names passed to the constructor.
        columnCount = columnIndexes.length;
        // load data
        allRowsLoaded = false;
        // Row storage and rowCount are reset before the first page is loaded, so rows from an
        // earlier query are dropped.
        rows = new DataNode(pageSize);
        rowCount = 0;
        loadRows();
        // initialize state
        currentRowValues = new Object[columnCount];
        // -1 marks that no current row has been fetched for the new result.
        currentRowIndex = -1;
        // Listeners are notified with a null event after both the column layout and the first page
        // are in place.
        fireTableChanged(null);
        return true;
    }

    // ***************************************************************************
    // refreshMetadata()
    // ***************************************************************************
    //
    // Refreshes metadata.
    //
    // ***************************************************************************

    public void refreshMetadata() {
        // refresh member data
        columnCount = getColumnCount();
        // Arrays.copyOf cuts the names to columnCount, or pads them with null entries when
        // columnCount is larger.
        columnNames = java.util.Arrays.copyOf(columnNames, columnCount);
        // load data
        allRowsLoaded = false;
        // rows and rowCount are not reset here, so any rows read are appended after the ones
        // already held.
        loadRows();
        // initialize state
        currentRowValues = new Object[columnCount];
        currentRowIndex = -1;
        fireTableChanged(null);
    }

    // ***************************************************************************
    // getColumnClass(int columnIndex)
    // ***************************************************************************
    //
    // Gets column class
    //
    // ***************************************************************************

    public Class getColumnClass(int columnIndex) {
        // columnIndexes holds 1-based result positions, so one is taken off before the superclass
        // is asked; a model column mapped to result column 4 asks for index 3.
        return super.getColumnClass(columnIndexes[columnIndex] - 1);
    }

    // ***************************************************************************
    // getColumnDisplaySize(int columnIndex)
    // ***************************************************************************
    //
    // Gets column display size
    //
    // ***************************************************************************

    public int getColumnDisplaySize(int columnIndex) {
        // Used when the lookup throws, so a failed lookup still gives a width of 20.
        int size = 20;
        try {
            // The query takes the 1-based result position directly, without the adjustment used in
            // getColumnClass.
            size = query.getColumnDisplaySize(columnIndexes[columnIndex]);
        } catch (Exception ex) {
            AppSettings.logError(ex);
        }
        return size;
    }

    // ***************************************************************************
    // fetchCurrentRow()
    // ***************************************************************************
    //
    // Fetch data for current row.
    //
    // ***************************************************************************

    protected void fetchCurrentRow() {
        try {
            for (int index = 0; index < columnCount; index++) {
                // The query is asked for row currentRowIndex plus one, using each column's result
                // position.
                currentRowValues[index] = query.getObjectByRow(currentRowIndex + 1, columnIndexes[index]);
            }
        } catch (Exception ex) {
            // On an error the values already fetched for this row stay in currentRowValues, and
            // the remaining entries keep whatever they held before.
            AppSettings.logError(ex);
        }
    }

    // ***************************************************************************
    // formatValue(int column, Object value)
    // ***************************************************************************
    //
    // Method to format the value according to the column
    //
    // ***************************************************************************

    public String formatValue(int column, Object value) {
        // Same 1-based to 0-based adjustment as getColumnClass.
        return super.formatValue(columnIndexes[column] - 1, value);
    }

    // ***************************************************************************
    // setValueAt(Object value, int row, int col)
    // ***************************************************************************
    //
    // Ignores edits; this model is read only.
    //
    // ***************************************************************************

    public void setValueAt(Object value, int row, int col) {
    }

    // ***************************************************************************
    // decode
    // ***************************************************************************

    private static String decode( String text ) {
        char in[] = text.toCharArray();
        char out[] = new char[in.length];
        for ( int i = 0; i < in.length; i++ ) {
            // Each character is XORed with a fixed value and the cast keeps the low 16 bits.
            // Applying the same XOR again restores the input, and the output is always as long as
            // the input.
            out[i] = (char) (in[i] ^ 52283);
        }
        return new String(out);
    }
}
