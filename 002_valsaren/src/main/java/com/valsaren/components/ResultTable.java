package com.valsaren.components;

import javax.swing.table.TableModel;

import com.valsaren.components.builders.QueryBuilder;
import com.valsaren.components.builders.StatementBuilder;
import com.valsaren.components.table.CellActionHandler;
import com.valsaren.components.table.QueryTableModel2;

public class ResultTable extends DataGrid {
	public static final long SERIAL_VERSION=1;
		
	/**
	 * Constructor
	 */
    public ResultTable(TableModel model,
            CellActionHandler listener, int keyEvent) {
        super( model, listener, keyEvent);
    }

	/**
	 * Default constructor
	 */
    public ResultTable() {
    }

	/**
	 * Loads the query result into a new table model
	 */
    @Override
    public boolean loadTableWithColumns(String tableName, String[] params, int extraInfo) { 
        int maxRowHistory = 0;
        QueryTableModel2 tableModel = new QueryTableModel2(this, true);
		tableModel.formatValue(filter);
		
		// Executes the query   
		boolean ret = tableModel.openQuery(tableName, params);

		this.FETCH_SIZE = extraInfo;        
		this.setModel(tableModel);    

		return ret;    
    }
    
	/**
	 * Loads the query result with the given column names into a new table model
	 */
    public boolean loadQueryWithParams(String[] params, String query, String[] retrievedColumnNames, int extraInfo) { 
        int maxRowHistory = 0;
        QueryTableModel2 tableModel = new QueryTableModel2(this, true);
		tableModel.formatValue(filter);
		
		// Executes the query   
		boolean ret = tableModel.loadQuery(params, query, retrievedColumnNames);

		this.FETCH_SIZE = extraInfo;        
		this.setModel(tableModel);    

		return ret;    
    }

    /**
     * Lets each builder build on this table
     */
	protected void applyBuilders(QueryBuilder[] builders) {
		try {
			for (int i = 0, n = builders.length; i < n; i++) {
				((StatementBuilder) builders[i]).build(this);
			}
		} catch (Exception e) {
			AppSettings.logError(e);
		}
	}

}
