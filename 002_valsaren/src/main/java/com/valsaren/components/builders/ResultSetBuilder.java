package com.valsaren.components.builders;

import com.valsaren.components.ApplicationException;
import com.valsaren.components.AbstractDBVisualiser;
import com.valsaren.components.QueryExecutor;
import com.valsaren.components.SelectionTarget;
import com.valsaren.components.TreeTable2;
import com.valsaren.components.table.GroupedTreeModel;

import java.sql.SQLException;

public class ResultSetBuilder extends QueryBuilder {

	protected int kind = 0;
	protected int limit = 0;
	
	public ResultSetBuilder(int mode, int kind, String sql, int[] primaryParams, 
		int[] secondaryParams, int limit, AbstractDBVisualiser valueResolver) 
	{
		super(mode, sql, primaryParams, secondaryParams, valueResolver);
		this.kind = kind;
		this.limit = limit;
	}
	
	public int getLimit() {
		return limit;
	}

	public void build(SelectionTarget target) throws ApplicationException, SQLException {
		TreeTable2 table = (TreeTable2) target;
		GroupedTreeModel model = createTable();
		table.setRowModel(model);
	}
	
	public GroupedTreeModel createTable() 
		throws ApplicationException, SQLException 
	{
		// create a treemodel and grouped db data
		GroupedTreeModel standardTableModel = new GroupedTreeModel();
		// run the query into the model
		fillTable(standardTableModel);
		return standardTableModel;
	}
	
	// fill an existent table
	public void fillTable(GroupedTreeModel standardTableModel) 
		throws ApplicationException, SQLException 
	{
		QueryExecutor query = new QueryExecutor();
		// set the sql for the crunch statement
		query.prepareQuery(sql);
		// set parameters for the crunch table
		for (int i = 0; i < primaryParams.length; i++) {
			query.setStringParamCurrent(valueResolver.getLabel(primaryParams[i]));
		}
		// execute the statement
		query.executeQuery();
		standardTableModel.buildTree(kind, query, mode);
		// clean up
		query.closeStatements();
	}
	
	public String getSql() {
		return sql;
	}
	
}
