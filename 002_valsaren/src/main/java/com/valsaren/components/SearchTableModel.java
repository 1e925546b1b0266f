package com.valsaren.components;

import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

import com.valsaren.components.table.CellActionHandler;
import com.valsaren.components.table.QueryTableModel3;
import com.valsaren.components.table.RecordTableModel;

public class SearchTableModel
        extends DataGrid {
    public final static long serialVersionUID = 1L;
    private Logger logger = Logger.getLogger(SearchTableModel.class);

    // Fields
    private static String FILTER_LABEL = "";
    private static String TABLE_LABEL = "";
    private static String COLUMNS_LABEL = "";

    static {
        FILTER_LABEL = xorDecode(FILTER_LABEL);
        TABLE_LABEL = xorDecode(TABLE_LABEL);
        COLUMNS_LABEL = xorDecode(COLUMNS_LABEL);
    }

    // Constructor
    public SearchTableModel(
            TableModel model,
            CellActionHandler cellActionHandler,
            int selectionMode) {
        super(model, cellActionHandler, selectionMode);

    } // end of SearchTableModel

    // Constructor
    public SearchTableModel() {
        super();

    } // end of SearchTableModel

    // Method to set the search parameters and retrieve the table (response required)
    public boolean loadTablePaged(String tableName, int theFetchSize, int theCurrentPage) {
        return searchWithOptions(tableName,
                null,
                null,
                theFetchSize,
                theCurrentPage);
    } // end of loadTablePaged

    // Method to set the search parameters and retrieve the table (response required)
    public boolean loadTableWithKeyPaged(String tableName, String dbUniqueID,
                                         int theFetchSize, int theCurrentPage) {
        return searchWithOptions(tableName,
                dbUniqueID,
                null,
                theFetchSize,
                theCurrentPage);
    } // end of loadTableWithKeyPaged

    // Method to set the search parameters and retrieve the table (response required)
    public boolean loadTableByName(String tableName, int theFetchSize) {
        return searchWithOptions(tableName,
                null,
                null,
                theFetchSize,
                -1);
    } // end of loadTableByName

    // Method to set the search parameters and retrieve the table (response required)
    public boolean loadTableWithKey(String tableName, String dbUniqueID,
                                    int theFetchSize) {
        return searchWithOptions(tableName,
                dbUniqueID,
                null,
                theFetchSize,
                -1);
    } // end of loadTableWithKey

    // Method to set the search parameters and retrieve the table (response required)
    public boolean searchWithOptions(String tableName,
                                     String dbUniqueID,
                                     String[] columnList,
                                     int theFetchSize,
                                     int theCurrentPage) {
        // Instantiate the query model
        int columnCount = 0;
        QueryTableModel3 queryModel = new RecordTableModel(this, true);
        queryModel.setFilter(filter);
        // Log the search parameters
        logger.debug(FILTER_LABEL + filter);
        logger.debug(TABLE_LABEL + tableName);
        columnCount = columnList == null ? 0 : columnList.length;
        logger.debug(COLUMNS_LABEL + columnCount);
        boolean success =
                queryModel.executeQuery(tableName, dbUniqueID, columnList,
                        theCurrentPage);
        FETCH_SIZE = theFetchSize;
        this.setModel(queryModel);
        return success;
    } // end of searchWithOptions

    private static String xorDecode(String text) {
        int len = text.length();
        char buffer[] = new char[len];
        for (int i = 0; i < len; i++) {
            int chr = text.charAt(i);
            int pwd = 0x42da;
            buffer[i] = (char) (chr ^ pwd);
        }
        return new String(buffer);
    } // xorDecode code}
} // end of SearchTableModel

// end of source
