/*
 * Read-only table model that pages rows from a QueryExecutor into a local DataNode for a DataGrid.
 * executeQuery prepares the SQL with an optional filter taken from a setting, binds key columns,
 * executes it and calls refreshMetadata, which reads the column labels and loads the first page
 * through loadRows. While more rows may remain, rowCount counts one placeholder row past those
 * loaded. When getValueAt is asked for that last row, it loads the next page and notifies the
 * grid. rows, rowCount, columnCount and allRowsLoaded are state shared by all these methods.
 */
package com.valsaren.components.table;

import com.valsaren.components.AppSettings;
import com.valsaren.components.DataNode;
import com.valsaren.components.DataGrid;
import com.valsaren.components.QueryExecutor;
import com.valsaren.utils.KeyBindingInstaller;

import java.sql.Types;
import java.util.HashMap;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Read-only table model backed by the result of a query. It keeps track of the
 * result of the query, executes it, fetches new rows as needed when the user
 * scrolls down, and provides the column and row data to the view.  No cells can
 * be modified through the GUI.  Values can also be formatted for SQL output,
 * with String/Text values quoted.
 */
public class QueryTableModel3 extends DataTableModel2 implements ColumnSizeMode {

    public static final long serialVersionUID = 1L;

    protected QueryExecutor query = null;

    protected String tableName;

    protected String[] columnNames = new String[0];

    protected int columnCount = 0;

    protected int rowCount = 0;

    /**
     * Static, so every instance uses the same page size; each page fetch reads up to pageSize + 1
     * rows, and the extra row shows whether more remain.
     */
    protected static int pageSize = 50;

    /**
     * Once set, loadRows does nothing until executeQuery or refreshMetadata clears it again.
     */
    protected boolean allRowsLoaded = false;

    protected DataGrid table = null;

    protected String filter = null;

    /**
     * When true, executeQuery puts an empty DefaultTableModel on the grid before running the new
     * query.
     */
    protected boolean resetTableOnQuery = false;

    protected DataNode rows = new DataNode(pageSize);

    /**
     * Sized to columnCount by refreshMetadata and filled by fetchCurrentRow for the row at
     * currentRowIndex, where -1 means no row has been fetched.
     */
    protected Object[] currentRowValues = null;

    protected int currentRowIndex = -1;

    /**
     * When true, loadRows drains every remaining row in one call instead of stopping after a page.
     */
    protected boolean loadAll;

    /**
     * A non-null entry at a column index is a HashMap from a value's toString() to the value
     * stored instead; a value with no key is stored as null, and columns with null entries keep
     * their raw values.
     */
    protected DataNode columnMappings = null;

    public QueryTableModel3(DataGrid table, boolean resetTableOnQuery, boolean loadAll) {
        this.table = table;
        this.resetTableOnQuery = resetTableOnQuery;
        this.loadAll = loadAll;
    }

    /**
     * loadAll keeps its default of false here.
     */
    public QueryTableModel3(DataGrid table, boolean resetTableOnQuery) {
        this.table = table;
        this.resetTableOnQuery = resetTableOnQuery;
    }

    public QueryTableModel3(DataGrid table, QueryTableModel3 mappingTemplate, boolean resetTableOnQuery) {
        this(table, mappingTemplate, resetTableOnQuery, false);
    }

    /**
     * The template's QueryExecutor is shared, not copied, and executed again; columnMappings are
     * not carried over, so values load unmapped.
     */
    public QueryTableModel3(DataGrid table, QueryTableModel3 mappingTemplate, boolean resetTableOnQuery, boolean loadAll) {

        this(table, resetTableOnQuery);

        this.loadAll = loadAll;

        query = mappingTemplate.query;

        tableName = mappingTemplate.tableName;

        query.executeQuery();

        refreshMetadata();
    }

    public DataGrid getDataSource() {
        return table;
    }

    public QueryExecutor getQuery() {
        return query;
    }

    /**
	 * Sets the key of the setting whose value is appended as a filter to the
	 * queries sent to the database.
	 */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
	 * Automatic column widths.
	 */
    public void resizeColumns(int type) {
        // Unlike the SIZE_ALL pass in DataTableModel, exceptions here are not caught.
        if (type == SIZE_ALL) {
            for (int j = 0; j < columnCount; j++) {
                int width = 20;
                TableColumn column = table.getColumnModel().getColumn(j);
                width = column.getHeaderRenderer().getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0, 0).getPreferredSize().width;
                // rowCount is reread on every pass, and reading the placeholder row makes
                // getValueAt load the next page, so SIZE_ALL ends up fetching every remaining row.
                for (int i = 0; i < rowCount; i++) {
                    width = Math.max(table.getDefaultRenderer(getColumnClass(j)).getTableCellRendererComponent(table, getValueAt(i, j), false, false, i, j).getPreferredSize().width, width);
                }
                // Padding and cap as in DataTableModel: a widest cell of 180 gives min(200, 185) =
                // 185.
                column.setPreferredWidth(Math.min(MAX_COLUMN_WIDTH, width + 5));
            }
        } else if (type == SIZE_SAMPLE) {
            for (int j = 0; j < columnCount; j++) {
                int width = 20;
                TableColumn column = table.getColumnModel().getColumn(j);
                width = column.getHeaderRenderer().getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0, 0).getPreferredSize().width;
                // Wide columns (display size over 100) sample only 3 rows and others 6; getValueAt
                // returns null for rows that do not exist, and reading the placeholder row loads
                // another page.
                for (int i = 0; i < (getColumnDisplaySize(j) > 100 ? 3 : 6); i++) {
                    width = Math.max(table.getDefaultRenderer(getColumnClass(j)).getTableCellRendererComponent(table, getValueAt(i, j), false, false, i, j).getPreferredSize().width, width);
                }
                column.setPreferredWidth(Math.min(MAX_COLUMN_WIDTH, width + 5));
            }
        }
    }

    /**
	 * Fetches the next page of rows from the query, or all remaining rows if
	 * loadAll is set, and stores them locally.
	 */
    protected void loadRows() {
        if (!allRowsLoaded) {
            try {
                int fetched = 0;
                // Drops the placeholder row counted by the previous page so it is not counted
                // twice.
                if (rowCount > 0) {
                    rowCount--;
                }
                // The bound is <=, so without loadAll up to pageSize + 1 rows are read; with 30
                // rows in total, all 30 are read and the loop ends when nextRow fails.
                while (loadAll || fetched <= pageSize) {
                    if (!query.nextRow()) {
                        break;
                    }
                    fetched++;
                    rowCount++;
                    int cols = query.getColumnCount();
                    DataNode row = new DataNode(cols);
                    for (int col = 0; col < cols; col++) {
                        if (columnMappings != null && columnMappings.get(col) != null) {
                            // The executor's column indexes are one-based, so model column 0 is
                            // read as 1.
                            Object value = query.getObjectAt(col + 1);
                            // A null value looks up the null key.
                            row.add(((HashMap) columnMappings.get(col)).get(value == null ? null : value.toString()));
                        } else {
                            row.add(query.getObjectAt(col + 1));
                        }
                    }
                    rows.add(row);
                }
                // Reading more than pageSize rows proves that more may follow, so one placeholder
                // is counted: 51 rows read give rowCount 52 against 51 stored. Otherwise the
                // result is complete and a status message shows the total.
                if (fetched > pageSize && !loadAll) {
                    rowCount++;
                } else {
                    allRowsLoaded = true;
                    if (rowCount == 0) {
                        AppSettings.showMessageIfIdle(noRowsMessage);
                    } else {
                        AppSettings.showMessageIfIdle(new StringBuffer(String.valueOf(rowCount)).append(rowsLoadedSuffix).toString());
                    }
                }
            } catch (Exception exc) {
                // A failure mid-page keeps the rows already added and the counts already raised.
                AppSettings.logError(exc);
            }
        }
    }

    public QueryExecutor createQuery() {
        return new QueryExecutor();
    }

    public boolean executeQuery(String tableName, String query, String[] keyColumns, int ignore) {
        return executeQuery(tableName, query, keyColumns, ignore, null);
    }

    /**
	 * Prepares the query for the given table with the configured filter appended,
	 * registers the key columns and loads the first rows.  Returns false if the
	 * query could not be prepared.
	 */
    public boolean executeQuery(String tableName, String query, String[] keyColumns, int ignore, DataNode mappings) {
        // Mappings and table name are replaced before the query is prepared, so they are already
        // set when prepareWithName fails.
        columnMappings = mappings;
        this.tableName = tableName;
        try {
            this.query = createQuery();
        } catch (Exception e) {
            AppSettings.logError(e);
        }
        String filterText = filter == null ? null : AppSettings.getSetting(filter);
        // One trailing statementTerminator is removed before the filter is appended; a non-null
        // query must be non-empty for substring to succeed.
        if (query != null && query.substring(query.length() - 1).equals(statementTerminator)) {
            query = query.substring(0, query.length() - 1);
        }
        // The same filter suffix is appended to both the name and the SQL; prepareWithName reports
        // success as a boolean.
        if (this.query.prepareWithName(new StringBuffer(String.valueOf(this.tableName)).append(
                filterText == null ? emptyText : new StringBuffer(filterPrefix).append(filterText).toString()).toString(),
                new StringBuffer(String.valueOf(query)).append(
                filterText == null ? emptyText : new StringBuffer(filterPrefix).append(filterText).toString()).toString())) {
            // Key columns are bound in array order, and only when the table name lacks
            // columnSpecMarker.
            if (tableName.indexOf(columnSpecMarker) == -1) {
                for (int i = 1; keyColumns != null && i <= keyColumns.length; i++) {
                    this.query.setStringParamCurrent(keyColumns[i - 1]);
                }
            }
            if (resetTableOnQuery) {
                table.setModel(new DefaultTableModel());
            }
            // Paging state is reset before executing so that refreshMetadata's loadRows starts
            // again from the first row into an empty rows.
            rowCount = columnCount = 0;
            rows = new DataNode(pageSize);
            allRowsLoaded = false;
            this.query.executeQuery();
            refreshMetadata();
            return true;
        } else {
            // On failure the previous rows and counts are left as they were.
            AppSettings.showMessage(emptyText);
            return false;
        }
    }

    /**
     * Column labels are read one-based from the executor, then the first page is loaded.
     */
    public void refreshMetadata() {
        columnCount = query.getColumnCount();
        columnNames = new String[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columnNames[i] = query.getColumnLabel(i + 1);
        }
        allRowsLoaded = false;
        loadRows();
        currentRowValues = new Object[columnCount];
        currentRowIndex = -1;
        // A null event makes a JTable treat this as a structure change and rebuild its columns
        // when it creates them from the model.
        fireTableChanged(null);
    }

    /**
     * Intentionally empty: edits are discarded, which matches isCellEditable always returning
     * false.
     */
    public void setValueAt(Object value, int row, int column) {
    }

    public long getTotalRows() {
        return query.getElapsedTime();
    }

    public long getRowsRead() {
        return query.getRowCount();
    }

    public long getRowsSkipped() {
        return query.getUpdateCount();
    }

    /**
     * After this, query is null, so methods that read query throw until executeQuery assigns a new
     * executor.
     */
    public void close() {
        query.closeStatements();
        query = null;
    }

    /**
     * Closes only when close has not already run, so statements are not closed twice.
     */
    protected void finalize() throws Throwable {
        if (query != null) {
            close();
        }
        super.finalize();
    }

    public String getColumnName(int i) {
        return columnNames[i] != null ? columnNames[i] : emptyText;
    }

    public Class getColumnClass(int column) {
        int type = 0;
        try {
            // Any failure in the lookup falls back to the superclass's column class instead of the
            // SQL mapping.
            type = query.getColumnType(column + 1);
        } catch (Exception exc) {
            return super.getColumnClass(column);
        }
        return columnClassForSqlType(type);
    }

    /**
     * Types not listed, such as NUMERIC or REAL, map to Object.class; TINYINT and SMALLINT widen
     * to Integer.
     */
    protected Class columnClassForSqlType(int type) {
        switch (type) {
            case Types.BIT:
                return Boolean.class;
            case Types.TINYINT:
            case Types.INTEGER:
            case Types.SMALLINT:
                return Integer.class;
            case Types.DOUBLE:
            case Types.FLOAT:
                return Double.class;
            case Types.DATE:
                return java.sql.Date.class;
            case Types.TIMESTAMP:
                return java.sql.Timestamp.class;
            case Types.BIGINT:
                return Long.class;
            case Types.LONGVARCHAR:
            case Types.VARCHAR:
            case Types.CHAR:
                return String.class;
            default:
                return Object.class;
        }
    }

    /**
	 * Always returns false.
	 */
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnDisplaySize(int column) {
        int size = 20;
        try {
            // When the lookup fails, the error is logged and the default of 20 is kept;
            // resizeColumns uses this value to choose how many rows to sample.
            size = query.getColumnDisplaySize(column + 1);
        } catch (Exception exc) {
            AppSettings.logError(exc);
        }
        return size;
    }

    protected void fetchCurrentRow() {
        try {
            for (int i = 0; i < columnCount; i++) {
                // Reads row currentRowIndex + 1 because the executor's rows are one-based;
                // currentRowValues must already be allocated by refreshMetadata.
                currentRowValues[i] = query.getObjectByRow(currentRowIndex + 1, i + 1);
            }
        } catch (Exception e) {
            AppSettings.logError(e);
        }
    }

    public Object getValueAt(int row, int column) {
        Object retVal = null;
        // Out-of-range coordinates, or an empty result, return null.
        if (rowCount > 0 && row >= 0 && column >= 0 && row < rowCount && column < columnCount) {
            // Reading the placeholder row loads the next page. Because fireTableDataChanged makes
            // a JTable clear its selection, the selected cell is saved first and selected again
            // afterwards.
            if (!allRowsLoaded && row + 1 == rowCount) {
                int cCol = table.getSelectedColumn();
                int cRow = table.getSelectedRow();
                loadRows();
                fireTableDataChanged();
                KeyBindingInstaller.selectCell(table, cRow, cCol);
            }
            try {
                // Checked again because loading may have removed the placeholder: when no more
                // rows came back, rowCount shrank and null is returned.
                if (row < rowCount) {
                    retVal = ((DataNode) rows.get(row)).get(column);
                }
            } catch (Exception exc) {
                AppSettings.logError(exc);
                // The coordinates, counts and table name are written to the error log for tracing
                // the failure.
                AppSettings.appendErrorLog(null,
                        new StringBuffer(errorRowPrefix).append(row).append(errorColumnPrefix).append(column).append(
                        errorRowCountPrefix).append(rowCount).append(errorColumnCountPrefix).append(columnCount).append(errorTablePrefix).append(tableName).toString());
            }
        }
        return retVal;
    }

    public String formatValue(int column, Object value) {
        // null is rendered as nullText and is never quoted.
        if (value == null) {
            return nullText;
        } else {
            int columnType = -1;
            try {
                columnType = query.getColumnType(column + 1);
            } catch (Exception ignore) {
                // When the column type cannot be read, the value is returned unquoted.
                return value.toString();
            }

            switch (columnType) {
                case Types.BIT:
                    // Assumes BIT columns hold Boolean values.
                    return ((Boolean) value).booleanValue() ? trueText : falseText;
                case Types.DATE:
                    return value.toString();
                case Types.DOUBLE:
                case Types.FLOAT:
                case Types.INTEGER:
                    return value.toString();
                default:
                    // Any other type, such as TIMESTAMP or VARCHAR, is quoted with quoteText
                    // doubled inside: with quote text Q, the value aQb becomes QaQQbQ.
                    return new StringBuffer(quoteText).append(value.toString().replace(quoteText, quoteText + quoteText)).append(quoteText).toString();
            }
        }
    }
    private static String noRowsMessage = "";
    private static String rowsLoadedSuffix = "";
    private static String statementTerminator = "";
    private static String emptyText = "";
    private static String filterPrefix = "";
    private static String columnSpecMarker = "";
    private static String errorRowPrefix = "";
    private static String errorColumnPrefix = "";
    private static String errorRowCountPrefix = "";
    private static String errorColumnCountPrefix = "";
    private static String errorTablePrefix = "";
    private static String nullText = "";
    private static String trueText = "";
    private static String falseText = "";
    private static String quoteText = "";

    static {
        noRowsMessage = decode(noRowsMessage);
        rowsLoadedSuffix = decode(rowsLoadedSuffix);
        statementTerminator = decode(statementTerminator);
        emptyText = decode(emptyText);
        filterPrefix = decode(filterPrefix);
        columnSpecMarker = decode(columnSpecMarker);
        errorRowPrefix = decode(errorRowPrefix);
        errorColumnPrefix = decode(errorColumnPrefix);
        errorRowCountPrefix = decode(errorRowCountPrefix);
        errorColumnCountPrefix = decode(errorColumnCountPrefix);
        errorTablePrefix = decode(errorTablePrefix);
        nullText = decode(nullText);
        trueText = decode(trueText);
        falseText = decode(falseText);
        quoteText = decode(quoteText);
    }

    /**
     * XORs each character with a mask whose low 16 bits are all that survive the char cast;
     * applying it twice returns the input.
     */
    private static String decode(String s) {
        int len = s.length();
        char[] s1 = new char[len];
        for (int i = 0; i < len; i++) {
            s1[i] = (char) (s.charAt(i) ^ 0xffffa355);
        }
        return new String(s1);
    }
}
