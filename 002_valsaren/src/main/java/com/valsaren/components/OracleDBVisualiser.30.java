package com.valsaren.components;

import com.valsaren.actions.FocusAwareAction;
import com.valsaren.actions.QueryTabActions;
import com.valsaren.actions.schema_actions.CopyToClipboardAction;
import com.valsaren.actions.schema_actions.DropObjectAction;
import com.valsaren.actions.schema_actions.DropTableAction;
import com.valsaren.actions.schema_actions.ExportAction;
import com.valsaren.actions.schema_actions.IndexedTableAction;
import com.valsaren.actions.schema_actions.SuffixedTableAction;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;

/**
 * A wrapper for an Oracle database driver connecting to a database server.
 */

public class OracleDBVisualiser extends BaseDataSource {

	protected static final int MODE_LABEL = 1;
	protected static final int MODE_EDIT = 2;
	protected static final int MODE_DROP = 3;
	protected static final int DEFAULT_PAGE_SIZE = 4;
	protected static final int MODE_CHART = 5;
	protected static final int MODE_EXPORT = 6;
	protected static final int MODE_REFRESH = 7;
	protected static final int MODE_COUNT = 8;

	protected HashMap hashValues;
	protected HashMap columnNames2;

	protected static final String[] columnNames;
	protected static final String[] keywords;
	protected static final String[] defaultLabels;
	protected static final String[] errorLabels;
	protected static final String[] constraintNames;
	protected static final String[] columnNames4;
	protected static final String[] headerNames;
	protected static final String[] columnTypes;
	protected static final String[] functionNames;
	protected static final String[] packageNames;

	protected ActionGroup[][] menuItemGroups = new ActionGroup[10][];
	protected ActionGroup[] mainPages = new ActionGroup[10];
	protected String[] tableLabels = { OracleDBVisualiser.tableLabelName, OracleDBVisualiser.tableLabelValue };
	protected String[] viewLabels = { OracleDBVisualiser.viewLabelName, OracleDBVisualiser.viewLabelValue };
	protected String[] indexLabels = { OracleDBVisualiser.indexLabelName, OracleDBVisualiser.indexLabelValue };
	protected String[] triggerLabels = { OracleDBVisualiser.triggerLabelName, OracleDBVisualiser.triggerLabelValue };
	protected String[] procedureLabels = { OracleDBVisualiser.procedureLabelName,
			OracleDBVisualiser.procedureLabelValue };
	protected String[] sequenceLabels = { OracleDBVisualiser.sequenceLabelName,
			OracleDBVisualiser.sequenceLabelValue };

	protected AbstractAction[][] menuActions = new AbstractAction[ACTION_GROUP_COUNT][];

	private static String createTableText = "";
	private static String closeText = "";
	private static String countTemplate = "";
	private static String editText = "";
	private static String pathText = "";
	private static String groupClause = "";
	private static String havingClause = "";
	private static String joinClause = "";
	private static String emptyTextFive = "";
	private static String columnName2 = "";
	private static String footerText3 = "";
	private static String procedureText = "";
	private static String detailHeader = "";
	private static String detailFooter = "";
	private static String columnHeader = "";
	private static String columnFooter = "";
	private static String rowPrefix = "";
	private static String rowSuffix = "";
	private static String cellPrefix = "";
	private static String cellSuffix = "";
	private static String nullText = "";
	private static String blankText = "";
	private static String text3 = "";
	private static String indexMenuTitle = "";
	private static String exportMenuTitle = "";
	private static String lastText = "";
	private static String packageMenuTitle = "";
	private static String sequenceMenuTitle = "";
	private static String synonymMenuTitle = "";
	private static String lineTerminator = "";
	private static String noneMarker = "";
	private static String auxiliaryText = "";
	private static String supplementaryText = "";

	public OracleDBVisualiser(SelectionController controller) {
		super(controller);
		hashValues = new HashMap();
		columnNames2 = new HashMap();
		try {
			QueryExecutor connection = new QueryExecutor();
			connection.prepareQuery(hashValuesQuery);
			while (connection.nextRow()) {
				hashValues.put(connection.getColumnValue(1), connection.getColumnValue(2));
			}
			connection.prepareQuery(filterText);
			while (connection.nextRow()) {
				columnNames2.put(connection.getColumnValue(1), connection.getColumnValue(2));
			}

			connection.closeStatements();

			menuItemGroups[0] = new ActionGroup[] {
					createRecordItem(createTableText, null, 2, expandHashes(text), new int[] {}, null),
					createTableItem(closeText, null, 1,
							chooseByValue(countTemplate, editText, tableCloseText, tableCloseTextAlt), new int[] {},
							null) };

			menuItemGroups[1] = new ActionGroup[] {
					QueryExecutor.databaseVersion < 9.0
							? createTableItem(pathText, null, 2, expandHashes(formatText), new int[] {}, null)
							: createTableItem(pathText, null, 2, expandHashes(headerText2), new int[] {}, null),
					createRecordListItem(createTableText, null, 2, columnNames, expandHashes(text4), new int[] { 1, 2 },
							null),
					createTableItem(closeText, null, 1, chooseByValue(countTemplate, editText, labelText, tooltipText),
							new int[] {}, null) };

			menuItemGroups[2] = new ActionGroup[] {
					createFieldItem(groupClause, null, expandHashesInArray(procedureLabels), new int[][] {}, null),
					createRecordItem(createTableText, null, 2, expandHashes(queryText), new int[] {}, null),
					createDependencyItem(havingClause, null, tableLabels, expandHashesInArray(viewLabels),
							new int[][] {}, null),
					createTableItem(closeText, null, 1, chooseByValue(countTemplate, editText, labelText, tooltipText),
							new int[] {}, null) };

			menuItemGroups[3] = new ActionGroup[] {
					createRecordItem(createTableText, null, 2, expandHashes(errorText), new int[] {}, null),
					createTableItem(closeText, null, 1, chooseByValue(countTemplate, editText, labelText, tooltipText),
							new int[] {}, null),
					createQueryItem(joinClause, null, expandHashesInArray(keywords), new int[][] { { 1, 2 } }, null) };

			menuItemGroups[4] = new ActionGroup[] {
					createRecordItem(createTableText, null, 2, expandHashes(emptyTextTwo), new int[] {}, null),
					createTableItem(closeText, null, 1,
							chooseByValue(countTemplate, editText, emptyTextThree, emptyTextFour), new int[] {}, null),
					createQueryItem(joinClause, null, chooseByTemplate(emptyTextFive, expandAllInArray(defaultLabels),
							expandHashesInArray(errorLabels)), new int[][] {}, null) };

			menuItemGroups[5] = new ActionGroup[] {
					createTableItem(pathText, null, 2, expandHashes(tableName3), new int[] {}, null),
					createColumnItem(columnName2, null, expandHashesInArray(indexLabels), new int[][] {}, null),
					createHeaderItem(footerText3, null, expandHashesInArray(triggerLabels),
							new int[][] { { 2, 1 }, { 3 } }, null),
					createRecordListItem(createTableText, null, 2, constraintNames, expandHashes(viewName2),
							new int[] { 1, 2 }, null),
					createLinkItem(procedureText, null, 1, expandHashes(triggerName), null, new int[] {}),
					createTableItem(closeText, null, 1, chooseByValue(countTemplate, editText, labelText, tooltipText),
							new int[] {}, null),
					createQueryItem(joinClause, null, expandAllInArray(columnNames4), new int[][] { { 2, 1 } },
							null) };

			menuItemGroups[6] = new ActionGroup[] {
					createTableItem(pathText, null, 2, expandHashes(procedureName), new int[] {}, null),
					createRecordItem(createTableText, null, 2, expandHashes(schemaName4), new int[] {}, null),
					createTableItem(closeText, null, 1, chooseByValue(countTemplate, editText, tableName7, userName),
							new int[] {}, null),
					createQueryItem(havingClause, null, expandHashesInArray(headerNames), new int[][] {}, null) };

			menuItemGroups[7] = new ActionGroup[] { QueryExecutor.databaseVersion < 9.0
					? createRecordItem(createTableText, null, 2, expandHashes(connectionUrl), new int[] {}, null)
					: createRecordItem(createTableText, null, 2, expandHashes(password), new int[] {}, null) };

			menuItemGroups[8] = new ActionGroup[] {
					createTableItem(pathText, null, 2, expandHashes(stringField1), new int[] {}, null),
					createRecordItem(createTableText, null, 2, expandHashes(stringField2), new int[] {}, null),
					createDetailLinkItem(procedureText, null, 1, expandHashes(stringField3), null, new int[] { 1, 2 }),
					createQueryItem(havingClause, null, expandHashesInArray(functionNames), new int[][] { { 1, 2 } },
							null),
					createTableItem(closeText, null, 1, chooseByValue(countTemplate, editText, labelText, tooltipText),
							new int[] {}, null),
					createQueryItem(joinClause, null, expandAllInArray(packageNames), new int[][] { { 2, 1 } },
							null) };

			menuActions[0] = new AbstractAction[] { new DropObjectAction(detailHeader, this) };

			menuActions[1] = new AbstractAction[] { new DropObjectAction(detailFooter, this) };

			menuActions[2] = new AbstractAction[] { new IndexedTableAction(columnHeader, this),
					new CopyToClipboardAction(true, expandHashesInArray(viewLabels), new int[][] {}, this),
					new ExportAction(true, expandHashesInArray(viewLabels), new int[][] {}, this),
					new SuffixedTableAction(columnHeader, this) };

			menuActions[3] = new AbstractAction[] { new DropObjectAction(columnFooter, this),
					new CopyToClipboardAction(true, expandKeysInArray(keywords), new int[][] { { 1, 2 } }, this),
					new ExportAction(true, expandKeysInArray(keywords), new int[][] { { 1, 2 } }, this) };

			menuActions[4] = new AbstractAction[] { new DropObjectAction(rowPrefix, this),
					new CopyToClipboardAction(true, chooseByTemplate(emptyTextFive, expandAllInArray(defaultLabels),
							expandHashesInArray(errorLabels)), new int[][] {}, this),
					new ExportAction(true, chooseByTemplate(emptyTextFive, expandAllInArray(defaultLabels),
							expandHashesInArray(errorLabels)), new int[][] {}, this) };

			menuActions[5] = new AbstractAction[] { new DropObjectAction(rowSuffix, this),
					new CopyToClipboardAction(false, 3, expandKeysInArray(columnNames4), new int[][] { { 2, 1 } },
							this),
					new ExportAction(false, 3, expandAllInArray(columnNames4), new int[][] { { 2, 1, 2 } }, this),
					new DropTableAction(this) };

			menuActions[6] = new AbstractAction[] { new DropObjectAction(cellPrefix, this),
					new CopyToClipboardAction(true, chooseByTemplate(emptyTextFive, expandAllInArray(columnTypes),
							expandHashesInArray(headerNames)), new int[][] {}, this),
					new ExportAction(true, chooseByTemplate(emptyTextFive, expandAllInArray(columnTypes),
							expandHashesInArray(headerNames)), new int[][] {}, this),
					new IndexedTableAction(cellPrefix, this), new SuffixedTableAction(cellPrefix, this) };

			menuActions[7] = new AbstractAction[] { new DropObjectAction(cellSuffix, this),
					new CopyToClipboardAction(true, expandKeysInArray(sequenceLabels), new int[][] {}, this),
					new ExportAction(true, expandKeysInArray(sequenceLabels), new int[][] {}, this) };

			menuActions[8] = new AbstractAction[] { new DropObjectAction(nullText, this),
					new CopyToClipboardAction(false, 3, expandAllInArray(packageNames), new int[][] { { 2, 1 } },
							this),
					new ExportAction(false, 3, expandAllInArray(packageNames), new int[][] { { 2, 1 } }, this),
					new IndexedTableAction(nullText, this), new SuffixedTableAction(nullText, this) };

			mainPages[0] = createGroupItem(blankText, menuActions[0], 1, expandHashes(stringField14), new int[] {},
					null);
			mainPages[1] = createGroupItem(columnName2, menuActions[1], 1, expandHashes(text2), new int[] {}, null);
			mainPages[2] = createSimpleItem(text3, menuActions[2], 0, expandHashes(text5), 2, new int[] { 1 }, null);
			mainPages[3] = createGroupItem(indexMenuTitle, menuActions[3], 1, expandHashes(text6), new int[] {},
					null);
			mainPages[4] = createGroupItem(exportMenuTitle, menuActions[4], 1, expandHashes(text8), new int[] {},
					null);
			mainPages[5] = createGroupItem(lastText, menuActions[5], 1, expandHashes(text10), new int[] {}, null);
			mainPages[6] = createGroupItem(packageMenuTitle, menuActions[6], 1, expandHashes(text12), new int[] {},
					null);
			mainPages[7] = createGroupItem(sequenceMenuTitle, menuActions[7], 1, expandHashes(text14), new int[] {},
					null);
			mainPages[8] = createGroupItem(synonymMenuTitle, menuActions[8], 1, expandHashes(text16), new int[] {},
					null);

		} catch (Exception exception) {
			AppSettings.logError(exception);
		}
		BuildablePanel.getFlags(this);
	}

	public SqlWrapperException createColumn(String str1, String str2, CodeEditor codeEditor, int offset) {
		SqlWrapperException wrapperException = null;
		QueryExecutor connection = null;
		try {
			ObjectList parts = new ObjectList();
			String sqlText = str2 == null ? str1 : str2;
			// the statement is passed in chunks of 255 characters, one bind parameter each
			double d = sqlText == null ? 0.0 : sqlText.length() == 0 ? 0.0 : sqlText.length() / 255.0;
			int partCount = d == Math.floor(d) ? (int) d : (int) Math.ceil(d);
			for (int p = 0; p < partCount; p++)
				parts.add((Object) sqlText.substring(p * 255, Math.min(sqlText.length(), (p + 1) * 255)));
			StringBuffer stmtBuilder = new StringBuffer(text17);
			for (int p = 0; p < partCount; p++) {
				stmtBuilder.append(text18);
			}
			stmtBuilder.append(text19);
			connection = new QueryExecutor();
			connection.prepareQuery(stmtBuilder.toString());
			for (int p = 0; p < partCount; p++) {
				connection.setNextValue(parts.get(p));
			}

			connection.prepareCall();
			connection.registerOutParameters();
			connection.executeStatement();
			String errorText = connection.getStringParam(partCount + 1);
			// store error line and give marking to selected area
			int offset2 = connection.getIntParam(partCount + 2);
			connection.closeStatements();
			if (offset2 != -1) {
				SelectionTarget textArea = FocusAwareAction.getFocusedComponent();
				if (codeEditor != null) {
					codeEditor.setCaretPosition(((CodeEditor) textArea).getMatchStart() + offset2 + offset);
				}
				wrapperException = new SqlWrapperException(errorText);
			}
			return wrapperException;
		} catch (Exception exception) {
			if (connection != null) {
				connection.closeStatements();
			}
		}
		return wrapperException;
	}

	public void bindAction(QueryTabActions actions, FocuslessPanel panel) {
		try {
			QueryExecutor connection = new QueryExecutor();
			connection.prepareQuery(text20);
			String messageText = new String();
			int done = 0;
			// read output lines until the status says there are no more
			while (done == 0) {
				connection.prepareCall();
				connection.registerOutParameters();
				connection.executeStatement();
				messageText = connection.getNextStringParam();
				done = connection.getNextIntParam();
				if (done == 0) {
					UndoableTextArea dmbsCodeEditor = actions == null ? null : actions.getTextAreaFor(panel);
					if (dmbsCodeEditor != null) {
						String newStmt = dmbsCodeEditor.getText();
						dmbsCodeEditor.setText(newStmt + messageText + lineTerminator);
						dmbsCodeEditor.setCaretPosition(newStmt.length());
					}
				}

			}
			connection.closeStatements();
		} catch (Exception exception) {
			AppSettings.logError(exception);
		}
	}

	public Map getForeignKeys(String m, String m2) {
		HashMap fieldMap = new HashMap();
		QueryExecutor connection = null;
		Object o = null;
		try {
			String sql0 = OracleDBVisualiser.text22;
			String sql1 = OracleDBVisualiser.text23;
			String sql2 = OracleDBVisualiser.text24;
			String sql3 = OracleDBVisualiser.text25;
			String sql4 = OracleDBVisualiser.text26;
			String sql5 = OracleDBVisualiser.textValue02;
			connection = new QueryExecutor();
			connection.prepareQuery(expandHashes(sql0));
			connection.setNextString(m);
			connection.setNextString(getConnectionSetting(1));
			if (connection.nextRow()) {
				String sequenceName = connection.getNextString();
				String triggerName = connection.getNextString();
				connection.closeStatements();
				if (sequenceName.equalsIgnoreCase(noneMarker)) {
					sequenceName = null;
					triggerName = null;
					connection = new QueryExecutor();
					connection.prepareQuery(expandHashes(sql1));
					connection.setNextString(m2);
					connection.executeQuery();
					if (connection.nextRow()) {
						String table2Name = connection.getNextString();
						String owner2 = connection.getNextString();
						connection.closeStatements();
						connection.prepareQuery(expandHashes(sql2));
						connection.setNextString(table2Name);
						connection.setNextString(owner2);
						connection.executeQuery();
						if (connection.nextRow()) {
							sequenceName = connection.getNextString();
							triggerName = connection.getNextString();
						}
						connection.closeStatements();
					} else {
						connection.closeStatements();
					}
				}
				if (sequenceName != null) {
					if (sequenceName.equalsIgnoreCase(tableAbbrevCode)
							|| sequenceName.equalsIgnoreCase(textValue05)) {
						connection.prepareQuery(expandHashes(sql3));
						connection.setNextString(m2);
						connection.setNextString(m);
						connection.setNextString(triggerName);
						connection.executeQuery();
						while (connection.nextRow()) {
							String keyName = connection.getNextString();
							fieldMap.put(keyName, keyName);
						}
						connection.closeStatements();
						return fieldMap;
					} else {
						connection.prepareQuery(expandHashes(sql4));
						connection.setNextString(m2);
						connection.setNextString(m);
						connection.setNextString(triggerName);
						connection.executeQuery();
						String errorMsg;
						while (connection.nextRow()) {
							errorMsg = connection.getNextString();
							QueryExecutor sqlSelect = new QueryExecutor();
							sqlSelect.prepareQuery(expandHashes(sql5));
							sqlSelect.setNextString(errorMsg);
							sqlSelect.setNextString(triggerName);
							sqlSelect.executeQuery();
							StringBuffer columnNames = new StringBuffer();
							String ownerColumn = null;
							while (sqlSelect.nextRow()) {
								// the first row only opens the list
								if (columnNames.length() == 0) {
									columnNames.append(textValue06);
									continue;
								}
								if (sqlSelect.getPosition() == 2) {
									ownerColumn = sqlSelect.getNextString();
									continue;
								}
								if (columnNames.length() > 1) {
									columnNames.append(textValue07);
								}
								String columnName = sqlSelect.getNextString();
								if (columnName != null && columnName.length() > 0) {
									columnNames.append(ownerDotSeparator + columnName);
								}
							}
							columnNames.append(textValue09);
							if (ownerColumn != null) {
								columnNames.append(ownerDotSeparator + ownerColumn);
							}
							if (errorMsg != null && errorMsg.length() > 0) {
								fieldMap.put(errorMsg + columnNames,
										errorMsg + (columnNames.length() > 2 ? textValue06 : textValue10));
							}
							sqlSelect.closeStatements();
						}
						connection.closeStatements();
						return fieldMap;
					}
				}
			} else {
				connection.closeStatements();
			}
		} catch (Exception exception) {
			if (connection != null) {
				connection.closeStatements();
			}
			AppSettings.logError(exception);
		}
		return fieldMap;
	}

	public boolean isEditable() {
		return false;
	}

	public boolean isDirty() {
		return true;
	}

	public boolean hasDisplayColumn() {
		return true;
	}

	public QueryExecutor getConnection() {
		return null;
	}

	public String[] getColumnNames(int step) {
		if (step == 1)
			return new String[] { textValue11, textValue12, textValue13, textValue14, textValue15, textValue16,
					optionKeyword };
		else
			return new String[] { textValue17, textValue18, textValue19, textValue20, textValue21, textValue22 };
	}

	public Converter getModel() {
		Converter model = new Converter();
		QueryExecutor connection = null;
		try {
			connection = new QueryExecutor();
			connection.prepareQuery(textValue23);
			connection.setNextString(getCurrentOwner());
			model.load(connection, true);
			connection.closeStatements();
		} catch (Exception exception) {
			if (connection != null) {
				connection.closeStatements();
			}
		}
		return model;
	}

	public boolean execute(QueryExecutor connection) {
		boolean emptyReturn = false;
		String query = connection.getSql();
		if (query != null && connection.getStatementType() == 3) {
			boolean multilineComment = false;
			boolean singleQuotes = false;
			boolean doubleQuotes = false;
			byte[] queryBytes = query.getBytes();
			int queryLength = queryBytes.length;
			// look for the keyword outside of quoted text and comments
			for (int i = 0; !emptyReturn && i < queryLength; i++) {
				if (!multilineComment && !singleQuotes && !doubleQuotes) {
					if (queryBytes[i] == '"' && (i == 0 || queryBytes[i - 1] != '\\')) {
						doubleQuotes = true;
					} else if (queryBytes[i] == '\'' && (i == 0 || queryBytes[i - 1] != '\\')) {
						singleQuotes = true;
					} else if (queryBytes[i] == '/' && i < queryLength - 1 && queryBytes[i + 1] == '*') {
						multilineComment = true;
					} else if (queryBytes[i] == '/' && i < queryLength - 1 && queryBytes[i + 1] == '/') {
						// skip the rest of the line
						for (; i < queryLength && queryBytes[i] != '\r' && queryBytes[i] != '\n'; i++) {
						}
					} else if ((queryBytes[i] == 'd' || queryBytes[i] == 'D') && i < queryLength - 12) {
						String head = new String(queryBytes, i, 12);
						emptyReturn = head.equalsIgnoreCase(textValue24);
					}
				} else if (multilineComment && queryBytes[i] == '*' && i < queryLength - 1
						&& queryBytes[i + 1] == '/') {
					multilineComment = false;
					i++;
				} else if (doubleQuotes && queryBytes[i] == '"' && i < queryLength - 1 && queryBytes[i + 1] == '"') {
					// doubled quote inside quoted text
					i++;
				} else if (singleQuotes && queryBytes[i] == '\'' && i < queryLength - 1
						&& queryBytes[i + 1] == '\'') {
					i++;
				} else if (doubleQuotes && queryBytes[i] == '"' && (i == 0 || queryBytes[i - 1] != '\\')) {
					doubleQuotes = false;
				} else if (queryBytes[i] == '\'' && (i == 0 || queryBytes[i - 1] != '\\')) {
					singleQuotes = false;
				}
			}
		}
		if (emptyReturn) {
			recordActivation();
		}
		return emptyReturn;
	}

	public String getSchema() {
		return textValue25;
	}

	/** Runs the activation statement and stores the activated state in the settings. */
	public void recordActivation() {
		try {
			QueryExecutor connection = new QueryExecutor();
			connection.prepareQuery(textValue26);
			connection.executeStatement();
			connection.closeStatements();
			AppSettings.setSetting(textValue27, textValue28);
		} catch (Exception exception) {
			AppSettings.logError(exception);
		}
	}

	/** Runs the deactivation statement and stores the deactivated state in the settings. */
	public void recordDeactivation() {
		try {
			QueryExecutor connection = new QueryExecutor();
			connection.prepareQuery(textValue29);
			connection.executeStatement();
			connection.closeStatements();
			AppSettings.setSetting(textValue27, textValue30);
		} catch (Exception exception) {
			AppSettings.logError(exception);
		}
	}

	public boolean isFiltered() {
		if (activated == null) {
			activated = new Boolean(AppSettings.getSettingOrDefault(textValue27).equalsIgnoreCase(textValue28));
			if (activated.booleanValue()) { // Ensure status is recorded.
				recordActivation();
			}
		}
		return activated.booleanValue();
	}

	public void init() {
		recordDeactivation();
	}
}
