package com.valsaren.components;

import com.valsaren.components.builders.ClearingTableBuilder;
import com.valsaren.components.builders.ColumnListBuilder;
import com.valsaren.components.builders.ExtendedStatementBuilder;
import com.valsaren.components.builders.FlaggedTableBuilder;
import com.valsaren.components.builders.ModelBuilder;
import com.valsaren.components.builders.MultiValueLabelBuilder;
import com.valsaren.components.builders.PlainStatementBuilder;
import com.valsaren.components.builders.ResultSetBuilder;
import com.valsaren.components.builders.SplitBuilder;
import com.valsaren.components.builders.SplitTableBuilder;
import com.valsaren.components.builders.StatementBuilder;
import com.valsaren.components.builders.TabbedBuilder;
import com.valsaren.components.builders.TabbedSplitBuilder;
import com.valsaren.components.builders.ViewBuilder;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Oracle Database Editor
 */
public class OracleDBVisualiser extends AbstractDBVisualiser {
	
	protected static final int MODE_LABEL = 1;
	protected static final int MODE_EDIT = 2;
	protected static final int MODE_DROP = 3;
	protected static final int DEFAULT_PAGE_SIZE = 4;
	protected static final int MODE_CHART = 5;
	protected static final int MODE_EXPORT = 6;
	protected static final int MODE_REFRESH = 7;
	protected static final int MODE_COUNT = 8;
	
	protected int defaultMode = 9;
	protected static final String[] defaultLabels = new String[0];
	
	protected ToolbarGroup[][] menuItemGroups = new ToolbarGroup[10][];
	protected ToolbarGroup[] mainPages = new ToolbarGroup[10];
	
	private static String auxiliaryText = "";
	private static String functionTypeCode = "";
	private static String packageTypeCode = "";
	private static String procedureTypeCode = "";
	private static String indexKeyword = "";
	private static String spareText = "";
	private static String noneMarker = "";
	private static String tableAbbrevCode = "";
	private static String viewTypeCode = "";
	private static String ownerDotSeparator = "";
	private static String sequenceTypeCode = "";
	private static String indexTypeCode = "";
	private static String packageBodyTypeCode = "";
	private static String commandPrefix2 = "";
	private static String createStatementStart = "";
	private static String qualifiedNameSeparator = "";
	private static String indexNameSuffix = "";
	private static String dropStatementStart = "";
	private static String tableExistsQuery = "";
	private static String alterStatementStart = "";
	private static String statementEnd = "";
	private static String compileStatementType = "";
	private static String compileStatementStart = "";
	private static String compileStatementMiddle = "";
	private static String compileStatementEnd = "";
	private static String reservedText = "";
	private static String extraText = "";
	private static String fillerText = "";
	private static String blankText = "";
			
	public void dispose() {
		recordActivation();
	}

	public QueryResult getStatement() {
	
		String sql = statementQuery;
		
		QueryResult qr = new QueryResult();
		qr.prepareQuery(sql);
		
		return qr;
		
	}

	public boolean isValidName(String tableName) {
	
		delegate.setObjectName(tableName);
		
		boolean isTable = false;
		
		QueryResult qr1 = null;
		
		try {
			
			qr1 = new QueryResult();
			
			qr1.prepareQuery(prepareSql(new StringBuffer(objectTypeQueryStart).append(AppContext.getSchemaName()).append(objectTypeQueryEnd).toString()));
			qr1.addParameter(delegate.getObjectName());
			qr1.executeQuery();
			
			if (qr1.next()) {
			
				String foo = qr1.getString();
				
				// Switch to the object type that matches the looked-up type code
				if (foo.charAt(0) == 'T' && foo.charAt(1) == 'A' && foo.equalsIgnoreCase(tableAbbrevCode))
					setObjectType(6);
				else if (foo.charAt(0) == 'V' && foo.equalsIgnoreCase(viewTypeCode))
					setObjectType(9);
				
				if (foo.charAt(0) == 'T' && foo.charAt(1) == 'R' && foo.equalsIgnoreCase(indexKeyword))
					setObjectType(7);
				else if (foo.charAt(0) == 'S' && foo.charAt(1) == 'E' && foo.equalsIgnoreCase(sequenceTypeCode))
					setObjectType(4);
				else if (foo.charAt(0) == 'S' && foo.charAt(1) == 'Y' && foo.equalsIgnoreCase(noneMarker))
					setObjectType(5);
				else if (foo.charAt(0) == 'I' && foo.equalsIgnoreCase(indexTypeCode))
					setObjectType(2);
				else if (foo.charAt(0) == 'P' && (foo.equalsIgnoreCase(packageTypeCode) || foo.equalsIgnoreCase(procedureTypeCode) || foo.equalsIgnoreCase(packageBodyTypeCode)))
					setObjectType(3);
				else if (foo.charAt(0) == 'F' && foo.equalsIgnoreCase(functionTypeCode))
					setObjectType(3);
				
				openObject(qr1.getString());
				isTable = true;
				
			} 
			
		} catch (Exception je) {
			AppContext.logError(je);
		}
		
		if (qr1 != null) qr1.close();
		return isTable;
	}

	public void toggleFocus() {

		if (delegate.getFocusRowCount() == 0)
			clear();
		else if (!delegate.isFocusLoaded()) {

			delegate.setFocusLoaded(true);
			int ix = delegate.getModeIndex();

			// Load the table...
			if (ix >= 0 && delegate.getFocusItemCount() > 0) {

				// Table view selected
				if (mainPages[ix] != null && mainPages[ix].builders[0] instanceof com.valsaren.components.builders.StatementBuilder) {

					ResultTableModel rtm = delegate.getFocusTable();
					
					rtm.applyBuilders(mainPages[ix].builders);
					
					rtm.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
					
					delegate.setFocusComponent(rtm);

				}
				else if (mainPages[ix] != null && mainPages[ix].builders[0] instanceof com.valsaren.components.builders.ResultSetBuilder){
					
					delegate.getFocusResultPanel().applyBuilders((com.valsaren.components.builders.ResultSetBuilder[])mainPages[ix].builders);
				
				}

			}
		}
	}

	public void reload() {

		if (delegate.getDetailRowCount() == 0)
			close();
		else if (!delegate.isDetailLoaded()) {
			
			delegate.setDetailLoaded(true);
			int primary = delegate.getDetailIndex();
			int secondary = delegate.getModeIndex();
			
			if (primary >= 0 && delegate.getDetailPageCount() >= primary && menuItemGroups[secondary] != null) {
			
				if (menuItemGroups[secondary][primary].builders instanceof com.valsaren.components.builders.StatementBuilder[]) {
					ResultTableModel rtm = delegate.getDetailTable();
					
					rtm.applyBuilders(menuItemGroups[secondary][primary].builders);
					
					delegate.setDetailComponent(rtm);
				} else if (menuItemGroups[secondary][primary].builders instanceof com.valsaren.components.builders.ResultSetBuilder[]) {
					
					delegate.getDetailResultPanel().applyBuilders((com.valsaren.components.builders.ResultSetBuilder[])menuItemGroups[secondary][primary].builders);
				
				} else if (menuItemGroups[secondary][primary].builders instanceof com.valsaren.components.builders.TabbedBuilder[]) {
					
					delegate.getTabbedPanel().applyBuilders((com.valsaren.components.builders.TabbedBuilder[])menuItemGroups[secondary][primary].builders);
				
				} else if (menuItemGroups[secondary][primary].builders instanceof com.valsaren.components.builders.TabbedSplitBuilder[]) {
					
					delegate.getTabbedSplitPanel().applyBuilders((com.valsaren.components.builders.TabbedSplitBuilder[])menuItemGroups[secondary][primary].builders);
				
				} else if (menuItemGroups[secondary][primary].builders instanceof com.valsaren.components.builders.SplitBuilder[]) {
					
					SplitPanel sp = delegate.getSplitPanel();
					
					sp.applyBuilders((com.valsaren.components.builders.SplitBuilder[])menuItemGroups[secondary][primary].builders);
					
					delegate.setDetailComponent(sp.secondaryEditor);
				
				} else if (menuItemGroups[secondary][primary].builders instanceof com.valsaren.components.builders.MultiValueLabelBuilder[]) {
					
					delegate.getMultiValuePanel().applyBuilders((com.valsaren.components.builders.MultiValueLabelBuilder[])menuItemGroups[secondary][primary].builders);
				
				}
			}
		}
	}
	
	public void fireChanged() {
		delegate.resetDetail();
		reload();
	}
	
	public void save() {
		delegate.resetFocus();
		delegate.setSelectedRow(-1);
		toggleFocus();
		fireChanged();
	}
	
	protected ToolbarGroup createDualItem(String name, AbstractAction[] at, int types1, String title1, int scroll1, int[] width1, int[] height1,
			int types2, String title2, int scroll2, int[] width2, int[] height2) {
		return createDualBuilderItem(name,at,types1,title1,scroll1,width1,height1,0,types2,title2,scroll2,width2,height2);
	}
	
	protected ToolbarGroup createDualBuilderItem(String name, AbstractAction[] at, int types1, String title1, int scroll1, int[] width1, int[] height1,
			int types2, int magic2, String title2, int scroll2, int[] width2, int[] height2) {
		
		ResultSetBuilder[] builders = new ResultSetBuilder[2];
		
		builders[0] = new ResultSetBuilder(types1,scroll1,title1,width1,height1,types2,this);
		builders[1] = new ResultSetBuilder(magic2,scroll2,title2,width2,height2,0,this);
		
		return new ToolbarGroup(name,at,builders);
		
	}
	
	protected ToolbarGroup createSimpleItem(String name, AbstractAction[] at, int types1, String title1, int scroll1, int[] width1, int[] height1) {
		return createSingleBuilderItem(name,at,types1,title1,scroll1,width1,height1,0);
	}
	
	protected ToolbarGroup createSingleBuilderItem(String name, AbstractAction[] at, int types1, String title1, int scroll1, int[] width1, int[] height1, int types2) {
		
		ResultSetBuilder builder = new ResultSetBuilder(types1,scroll1,title1,width1,height1,types2,this);
		
		return new ToolbarGroup(name,at,new ResultSetBuilder[] {builder});
		
	}
	
	protected ToolbarGroup createDualPlainItem(String name, AbstractAction[] at, int title1, String types1, int[] width1, int[] height1,
			int title2, String types2, int[] width2, int[] height2) {
		
		StatementBuilder[] builders = new StatementBuilder[2];
		
		builders[0] = new StatementBuilder(title1,types1,width1,height1,this);
		builders[1] = new StatementBuilder(title2,types2,width2,height2,this);
		
		return new ToolbarGroup(name,at,builders);

	}
	
	protected ToolbarGroup createPlainItem(String name, AbstractAction[] at, int title1, String types1, int[] width1, int[] height1) {
		
		StatementBuilder[] builders = new StatementBuilder[1];
		
		builders[0] = new StatementBuilder(title1,types1,width1,height1,this);
		
		return new ToolbarGroup(name,at,builders);

	}
	
	protected ToolbarGroup createGroupItem(String name, AbstractAction[] at, int title1, String types1, int[] width1, int[] height1) {
		
		ExtendedStatementBuilder[] builders = new ExtendedStatementBuilder[1];
		
		builders[0] = new ExtendedStatementBuilder(title1,types1,width1,height1,this);
		
		return new ToolbarGroup(name,at,builders);

	}
	
	protected ToolbarGroup createTableItem(String name, AbstractAction[] at, int title1, String types1, int[] width1, int[] height1) {
		
		ConfiguredBuilder[] builders = new ConfiguredBuilder[1];
		
		builders[0] = new ConfiguredBuilder(title1,types1,width1,height1,this);
		
		return new ToolbarGroup(name,at,builders);

	}
	
	protected ToolbarGroup createDualRecordItem(String name, AbstractAction[] at, int flags1, String id1, int[] rows1, int[] cols1,
			int flags2, String id2, int[] rows2, int[] cols2) {
		
		ColumnListBuilder[] builders = new ColumnListBuilder[2];
		
		builders[0] = new ColumnListBuilder(flags1,id1,rows1,cols1,this);
		builders[1] = new ColumnListBuilder(flags2,id2,rows2,cols2,this);
		
		return new ToolbarGroup(name,at,builders);
		
	}
	
	protected ToolbarGroup createRecordItem(String name, AbstractAction[] at, int flags1, String id1, int[] rows1, int[] cols1) {
		
		ColumnListBuilder[] builders = new ColumnListBuilder[1];
		
		builders[0] = new ColumnListBuilder(flags1,id1,rows1,cols1,this);
		
		return new ToolbarGroup(name,at,builders);

	}
	
	protected ToolbarGroup createRecordListItem(String name, AbstractAction[] at, int flags1, String[] args1, String id, int[] rows, int[] cols) {
		
		ColumnListBuilder[] builders = new ColumnListBuilder[1];
		
		builders[0] = new ColumnListBuilder(flags1,args1,id,rows,cols,this);
		
		return new ToolbarGroup(name,at,builders);

	}
	
	protected ToolbarGroup createBlockItem(String name, AbstractAction[] a, String[] labels, int[][] ids, int[][] types) {
		
		ViewBuilder[] builders = new ViewBuilder[1];
		
		builders[0] = new ViewBuilder(labels,ids,types,this);
		
		return new ToolbarGroup(name,a,builders);

	}
	
	protected ToolbarGroup createKeyItem(String name, AbstractAction[] a, String[] labels, int[][] ids, int[][] types) {
		
		ModelBuilder[] builders = new ModelBuilder[1];
		
		builders[0] = new ModelBuilder(labels,ids,types,this);
		
		return new ToolbarGroup(name,a,builders);
		
	}
	
	protected ToolbarGroup createColumnItem(String name, AbstractAction[] a, String[] labels, int[][] ids, int[][] types) {
		
		FlaggedTableBuilder[] builders = new FlaggedTableBuilder[1];
		
		builders[0] = new FlaggedTableBuilder(labels,ids,types,this);
		
		return new ToolbarGroup(name,a,builders);
		
	}
	
	protected ToolbarGroup createFieldItem(String name, AbstractAction[] a, String[] labels, int[][] ids, int[][] types) {
		
		SplitBuilder[] builders = new SplitBuilder[1];
		
		builders[0] = new SplitBuilder(labels,ids,types,this);
		
		return new ToolbarGroup(name,a,builders);
		
	}
	
	protected ToolbarGroup createNodeItem(String name, AbstractAction[] a, String[] labels, int[][] ids, int[][] types) {
		
		SplitTableBuilder[] builders = new SplitTableBuilder[1];
		
		builders[0] = new SplitTableBuilder(labels,ids,types,this);
		
		return new ToolbarGroup(name,a,builders);
		
	}
	
	protected ToolbarGroup createHeaderItem(String name, AbstractAction[] a, String[] labels, int[][] ids, int[][] types) {
		
		ClearingTableBuilder[] builders = new ClearingTableBuilder[1];
		
		builders[0] = new ClearingTableBuilder(labels,ids,types,this);
		
		return new ToolbarGroup(name,a,builders);
		
	}
	
	protected ToolbarGroup createIndexItem(String name, AbstractAction[] a, String[] normal, String[] mod, int[][] ids, int[][] types) {
		
		TabbedBuilder[] builders = new TabbedBuilder[1];
		
		builders[0] = new TabbedBuilder(normal,mod,ids,types,this);
		
		return new ToolbarGroup(name,a,builders);
	}
		
	protected ToolbarGroup createDependencyItem(String name, AbstractAction[] a, String[] normal, String[] mod, int[][] ids, int[][] types) {
		
		TabbedSplitBuilder[] builders = new TabbedSplitBuilder[1];
		
		builders[0] = new TabbedSplitBuilder(normal,mod,ids,types,this);
		
		return new ToolbarGroup(name,a,builders);
	}
	
	
	protected ToolbarGroup createLinkItem(String name, AbstractAction[] at, int types1, String title1, int[] width1, int[] height1) {
		
		PlainStatementBuilder[] builders = new PlainStatementBuilder[1];
		
		builders[0] = new PlainStatementBuilder(types1,title1,width1,height1,this);
		
		return new ToolbarGroup(name,at,builders);

	}
	
	protected ToolbarGroup createQueryItem(String name, AbstractAction[] a, String[] labels, int[][] ids, int[][] types) {
		
		MultiValueLabelBuilder[] builders = new MultiValueLabelBuilder[1];
		
		builders[0] = new MultiValueLabelBuilder(labels,ids,types,this);
		
		return new ToolbarGroup(name,a,builders);
		
	}
	
	public boolean confirmAndDelete(int type, String operation) {

		boolean result = false;
		
		QueryResult qr1 = null;
		String name = getSelectedValue(1);
		String objectName = getSelectedValue(2);
		String selected = getSelectedValue(3);
		
		switch (type) {

			case 2:
				
				if (selected != null && selected.length() > 0) {

				 	confirmAndExecute(commandPrefix2, new StringBuffer(indexConfirmStart).append(selected.toLowerCase()).append(indexConfirmEnd).toString(),
				 		new StringBuffer(createStatementStart).append(name).append(qualifiedNameSeparator).append(objectName).append(indexNameSuffix).append(selected).toString());

					save();
				
				}
				break;
				
			case 4:
				
				if (selected != null && selected.length() > 0) {
						
					confirmAndExecute(commandPrefix2, new StringBuffer(columnConfirmStart).append(selected.toLowerCase()).append(columnConfirmEnd).toString(), 
						new StringBuffer(dropStatementStart).append(name).append(qualifiedNameSeparator).append(selected).toString());

					fireChanged();
						
				}
				break;
				
			case 6:
			case 7:
				break;
				
			case 9:
				
				com.valsaren.components.oracle.OracleObjectOptionsPanel oopp = new com.valsaren.components.oracle.OracleObjectOptionsPanel(this);
				
				if (oopp.showDialog())
					try {
						qr1 = new QueryResult();
						qr1.prepareQuery(oopp.getSql());
						qr1.execute();
						qr1.close();
					} catch (Exception e) {
						AppContext.logError(e);
						if (qr1 != null) qr1.close();
					}
							
				break;
						
			case 10:
				if (confirm(tableExistsQuery, dropTableMessage)) {
					
					QueryResult deleteResult = null;
					qr1 = null;
					
					try {
						
						qr1 = new QueryResult();
						qr1.prepareQuery(dropScriptQuery);
						
						qr1.addParameter(name);
						qr1.addParameter(operation);
						qr1.addParameter(operation);
						
						// The script query yields three result sets; each row is a statement to run
						qr1.executeQuery();
						
						deleteResult = new QueryResult();
												
						while (qr1.next()) {
							deleteResult.prepareQuery(qr1.getString());
							deleteResult.execute();
						}
						
						deleteResult.close();
						
						qr1.executeQuery();
						
						while (qr1.next()) {
							deleteResult.prepareQuery(qr1.getString());
							deleteResult.execute();
						}
						
						deleteResult.close();
						
						qr1.executeQuery();
						
						while (qr1.next()) {
							deleteResult.prepareQuery(qr1.getString());
							deleteResult.execute();
						}
						
						deleteResult.close();
						
						qr1.close();
						
					} catch (Exception je) {
						AppContext.logError(je);
						if (deleteResult != null) deleteResult.close();
						if (qr1 != null) qr1.close();
					}
				}
				
				save();
				
				break;
				
			case 11:
				
				QueryResult extra = null;
				
				try {
					
					String statement = null;
					
					if (operation.equals(viewTypeCode) || operation.equals(indexKeyword))
						statement = new StringBuffer(alterStatementStart).append(operation).append(ownerDotSeparator).append(name).append(qualifiedNameSeparator).append(objectName).append(statementEnd).toString();
					else if (operation.equals(compileStatementType)) {
						
						extra = new QueryResult();
						extra.prepareQuery(subTypeQuery);
						
						extra.addParameter(name);
						extra.addParameter(objectName);
						extra.executeQuery();
						
						String subType = extra.getString();
						
						extra.close();
						
						if (subType.equals(procedureTypeCode))
							statement = new StringBuffer(compileStatementStart).append(name).append(qualifiedNameSeparator).append(objectName).append(compileStatementMiddle).append(name).append(qualifiedNameSeparator).append(objectName).append(compileStatementEnd).toString();
						else
							statement = new StringBuffer(alterStatementStart).append(subType).append(ownerDotSeparator).append(name).append(qualifiedNameSeparator).append(objectName).append(statementEnd).toString();
							
					}
					
					extra = new QueryResult();
					extra.prepareQuery(statement);
					extra.execute();
					extra.close();
					
				} catch (Exception e) {
					AppContext.logError(e);
					if (extra != null) extra.close();
				}
				
				break;
				
			default:
				result = super.handleAction(type);
				break;

			}
		
		return result;
	}
}
