/*
 * Runs SQL text on one JDBC connection kept in static state and shared by all instances.
 * prepareQuery compares a statement's leading characters with keyword constants, collects &name
 * substitutions and :name placeholders through OptionsDialog, and creates a prepared, callable or
 * plain statement, or none for direct execution, which executeUpdate or executeQuery then runs.
 * Row and out-parameter getters share the columnIndex cursor and setters advance paramIndex, so
 * the *Current variants walk consecutive positions. As a ProgressTask, run dispatches on runMode
 * to export rows to a file or the clipboard or to execute in the background, and static open*
 * methods wrap DatabaseMetaData results for the same getters.
 */
package com.valsaren.components;

import com.valsaren.LookupFieldPanel;
import com.valsaren.actions.FocusAwareAction;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Vector;

import javax.sql.ConnectionPoolDataSource;
import javax.swing.JFrame;

import oracle.sql.ROWID;

import org.apache.log4j.Logger;

/**
 * Holds one statement, its result set and its metadata per instance. Preparation must come before
 * execution, and execution before any row or column getter, because each step fills the fields the
 * next one reads; executors built by the open* methods are the exception, as they start with
 * resultSet already set.
 */
public class QueryExecutor 
extends ProgressTask {

	/**
	 * Created in the static block from loggerClass and used for debug traces of the statement
	 * choice, export progress and errors.
	 */
	private static Logger LOG;
	
	/**
	 * Statement text after prepareQuery has trimmed it and possibly rewritten it by substitution,
	 * adjustSql or removal of a trailing ';' or '/'. It keeps :name placeholders, which become '?'
	 * only in the text given to the driver, and it is null after blank input, which makes both
	 * execute methods do nothing.
	 */
	protected String sql;
	/**
	 * Next 1-based parameter position for the *Current setters and out-parameter registrations;
	 * every positional setter stores its argument here and leaves it one past, so after
	 * setIntParam(3, v) the next *Current call binds position 4.
	 */
	protected int paramIndex;
	/**
	 * Next 1-based position for the *Current getters, shared between result columns and out
	 * parameters; each getter leaves it one past the position it read, and nextRow, executeQuery
	 * and executeUpdate reset it to 1.
	 */
	protected int columnIndex;
	/**
	 * Captured as paramIndex - 1 when a statement executes: binding positions 1 to 3 through the
	 * setters leaves paramIndex at 4, so this becomes 3.
	 */
	protected int lastParamIndex;
	/**
	 * Values held in statementType: the prepare methods assign the literals 1, 2 and 3 in their
	 * query, update and call branches, and KIND_NONE matches the 0 the constructor sets before any
	 * preparation.
	 */
	public static final int KIND_NONE = 0;
	public static final int KIND_QUERY = 1;
	public static final int KIND_UPDATE = 2;
	public static final int KIND_CALL = 3;
	/**
	 * True only when isSessionStatement matched, in which case statement holds a plain Statement
	 * that executeUpdate runs with the sql text and no bound parameters.
	 */
	protected boolean plainStatement;
	/**
	 * Set by isSessionStatement to the number of tokens left after skipUntilToken and reset to 0
	 * by both prepare methods; it reaches buildError only for plain statements, and getLastIndex
	 * returns it minus one.
	 */
	protected int paramCount;
	/**
	 * Read when an executor is constructed; the static block sets it to 80, and it is applied only
	 * to query statements through setFetchSize.
	 */
	public static int defaultFetchSize;
	/**
	 * Row filter set by setFilter; column -1 disables it, and while enabled nextRow skips rows for
	 * which matchesFilter is false. prepareQuery resets all three fields, so setFilter must be
	 * called after preparation.
	 */
	protected int filterColumn;
	protected int filterOperator;
	protected String filterValue;
	/**
	 * Set to 1 only by nextRow when it runs the query itself; moveToRow compares against it to
	 * decide whether to reposition.
	 */
	protected int currentRow;
	/**
	 * True when the statement's first three characters match keywordBlock; no statement object is
	 * created then, and executeUpdate runs the sql text through a new Statement that it closes
	 * itself.
	 */
	protected boolean executeDirectly;
	/**
	 * Null until executeQuery runs or an open* method fills it; prepareQuery clears it so the next
	 * nextRow executes the new statement.
	 */
	protected ResultSet resultSet;
	/**
	 * Read by every column-metadata getter, each of which returns empty text or 0 while it is
	 * null.
	 */
	protected ResultSetMetaData resultSetMetaData;
	/**
	 * For call kinds the same object is also stored in preparedStatement, so the setters and the
	 * out-parameter methods reach one statement through different fields.
	 */
	protected CallableStatement callableStatement;
	protected PreparedStatement preparedStatement;
	/**
	 * Created only for session statements; getStatement returns it only when neither
	 * preparedStatement nor callableStatement is set.
	 */
	protected Statement statement;
	protected int statementType;
	protected int fetchSize;
	/**
	 * Every name collected for a dialog, keyed by its upper-case form and shared by all instances
	 * for the life of the class, so a name reused in a later statement maps to the same
	 * NameValuePair.
	 */
	protected static HashMap bindVariables;
	/**
	 * When true, the string getters return emptyText instead of null.
	 */
	protected boolean convertNullToEmpty;
	/**
	 * Parallel with bindIndexes: entry i is the value bound at the position held in bindIndexes
	 * entry i. prepareQuery fills both after the bind dialog, prepareWithBindings takes them from
	 * its caller and replays them with setObjectParam, and they stay null when no named
	 * placeholder was bound.
	 */
	protected Vector bindValues;
	protected Vector bindIndexes;
	/**
	 * Wall-clock milliseconds around the last execution, -1 until set; getElapsedTime subtracts
	 * them.
	 */
	protected long startTime2;
	protected long endTime2;
	/**
	 * Label passed to buildError; prepareQuery clears it, which is why prepareWithName sets it
	 * only after preparing.
	 */
	protected String operationName;
	/**
	 * When true, executeUpdate records a failing SQLException with AppSettings.setLastError and
	 * returns instead of throwing; executeQuery does not consult it.
	 */
	protected boolean suppressErrors;
	/**
	 * Fired before and after executeUpdate in the background run and cleared after a successful
	 * run.
	 */
	protected ScriptAction callback;
	/**
	 * runMode values for run: file export, clipboard export and background execution; any other
	 * value, including the default 0, makes run only begin, notify and finish.
	 */
	static final int STATE_IDLE = 0;
	static final int STATE_EXPORT_FILE = 1;
	static final int STATE_EXPORT_CLIP = 2;
	static final int STATE_CLOSE = 3;
	int runMode;
	/**
	 * Arguments stored by the start* methods for run to read once start has been called.
	 */
	String exportFileName;
	String exportSchemaName;
	String exportTableName;
	boolean includeHeader;
	/**
	 * Selectors for openMetaDataNamed: 1 to 12 are served without a table name, 14 to 23 need
	 * every requested name to be present, and 13 matches no inner case, leaving resultSet null.
	 */
	public static final int TYPE_CATALOGS = 1;
	public static final int TYPE_SCHEMAS = 2;
	public static final int TYPE_TABLE_TYPES = 3;
	public static final int TYPE_TABLES_A = 4;
	public static final int TYPE_TABLES_B = 5;
	public static final int TYPE_TABLES_C = 6;
	public static final int TYPE_TABLES_D = 7;
	public static final int TYPE_TABLES_E = 8;
	public static final int TYPE_TABLES_F = 9;
	public static final int TYPE_TABLES_G = 10;
	public static final int TYPE_INDEX_INFO = 11;
	public static final int TYPE_PROCEDURES = 12;
	public static final int TYPE_UNUSED_13 = 13;
	public static final int TYPE_COLUMNS = 14;
	public static final int TYPE_PRIMARY_KEYS = 15;
	public static final int TYPE_INDEX_INFO_UNIQUE = 16;
	public static final int TYPE_IMPORTED_KEYS = 17;
	public static final int TYPE_EXPORTED_KEYS = 18;
	public static final int TYPE_TABLE_PRIVILEGES = 19;
	public static final int TYPE_COLUMN_PRIVILEGES = 20;
	public static final int TYPE_TABLES_BY_NAME = 21;
	public static final int TYPE_PROCEDURE_COLUMNS = 22;
	public static final int TYPE_PROCEDURES_BY_NAME = 23;
	/**
	 * Same value as TYPE_CATALOGS.
	 */
	public static final int TYPE_DEFAULT = 1;
	/**
	 * Cached Class for the logger, filled by the static block on first use.
	 */
	static Class loggerClass;
	/**
	 * Text constants replaced in the static block by decodeString4 before any method runs; every
	 * keyword comparison, message and export fragment below uses the replaced values.
	 */
	private static String productName = "";
	private static String versionQuery = "";
	private static String dotSeparator = "";
	private static String commitName = "";
	private static String rollbackName = "";
	private static String keywordFirst = "";
	private static String keywordSecond = "";
	private static String keywordThird = "";
	private static String keywordFourth = "";
	private static String keywordBlockA = "";
	private static String keywordBlockB = "";
	private static String batchTerminator = "";
	private static String emptyText = "";
	private static String statementTerminator = "";
	private static String keywordQueryA = "";
	private static String keywordQueryB = "";
	private static String keywordSelect = "";
	private static String keywordInsert = "";
	private static String keywordUpdate = "";
	private static String keywordDelete = "";
	private static String keywordMerge = "";
	private static String keywordCreate = "";
	private static String keywordAlter = "";
	private static String keywordCall = "";
	private static String debugPlainStatement = "";
	private static String debugPreparedStatement = "";
	private static String keywordBlock = "";
	private static String debugPrepareDone = "";
	private static String debugSqlPrefix = "";
	private static String messageStartExport = "";
	private static String messageEndExport = "";
	private static String messageStartClipboard = "";
	private static String messageError = "";
	private static String escapedQuote = "";
	private static String charPrefix = "";
	private static String charSuffix = "";
	private static String charEnd = "";
	private static String messageWrittenFile = "";
	private static String messageWriteError = "";
	private static String messageClipboard = "";
	private static String monthJan = "";
	private static String monthFeb = "";
	private static String monthMar = "";
	private static String monthApr = "";
	private static String monthMay = "";
	private static String monthJun = "";
	private static String monthJul = "";
	private static String monthAug = "";
	private static String monthSep = "";
	private static String monthOct = "";
	private static String monthNov = "";
	private static String monthDec = "";
	private static String messageExportHeader = "";
	private static String typeDate = "";
	private static String typeTimestamp = "";
	private static String typeDatetime = "";
	private static String typeNumber = "";
	private static String typeChar = "";
	private static String typeVarchar = "";
	private static String typeClob = "";
	private static String typeLong = "";
	private static String listSeparator = "";
	private static String messageExportRows = "";
	private static String insertPrefix = "";
	private static String lineBreak = "";
	private static String openParen = "";
	private static String valuesClause = "";
	private static String nullText = "";
	private static String dateLiteralPrefix = "";
	private static String zeroDigit = "";
	private static String dateSeparator = "";
	private static String dateLiteralSuffix = "";
	private static String timePrefix = "";
	private static String timeSeparator = "";
	private static String timeLiteralSuffix = "";
	private static String timestampSuffixA = "";
	private static String timestampFraction = "";
	private static String timestampSuffixB = "";
	private static String quote = "";
	private static String rowTerminator = "";
	private static String progressSuffix = "";
	private static String exportEnd = "";
	private static String messageDoneRows = "";
	private static String messageDoneRowsClip = "";
	private static String messageUpdateDebug = "";
	private static String messageExecuteDebug = "";
	private static String errorLogPrefix = "";
	private static String errorLogSeparator = "";
	private static String commentOpen = "";
	private static String tableTypeTable = "";
	private static String tableTypeView = "";
	private static String tableTypeSynonym = "";
	private static String tableTypeSequence = "";
	private static String tableTypeSystem = "";
	private static String tableTypeGlobal = "";
	private static String tableTypeAlias = "";
	private static String debugCatalogLabel = "";
	private static String debugSchemaLabel = "";
	private static String debugTableLabel = "";
	private static String debugTypeLabel = "";

	/**
	 * Returns -1 while paramCount is 0.
	 */
	public int getLastIndex() {
		return paramCount - 1;
	}

	/**
	 * Stores the pool, then opens one pooled connection and hands its logical connection to
	 * initConnection; any failure escapes through rethrow unchanged although the method declares
	 * no checked exception.
	 */
	public static void setDataSource(ConnectionPoolDataSource dataSource) {
		try {
			QueryExecutor.dataSource = dataSource;
			initConnection(QueryExecutor.dataSource.getPooledConnection().getConnection());
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
	
	public boolean supportsScrolling() {
		return true;
	}
	
	/**
	 * Makes the connection the one shared by every executor and turns auto-commit off, so changes
	 * need commit. The version comes either from versionQuery, when the database product name
	 * equals productName ignoring case, or from the driver's major and minor version numbers.
	 */
	public static void initConnection(Connection connection) throws SQLException {
		connection2 = connection;
		connection.setAutoCommit(false);
		// try to find the version number
		if (connection2.getMetaData().getDatabaseProductName().equalsIgnoreCase(productName)) {
			// Must follow the assignment above, since the new executor prepares and runs on
			// connection2.
			QueryExecutor qx = new QueryExecutor();
			qx.prepareQuery(versionQuery);
			// Registering out parameters needs callableStatement, which prepareQuery creates only
			// in its prepareCall branch, so versionQuery must be classified there; position 1 is
			// read back as text and position 2 as a number.
			qx.registerOutCharAt(1);
			qx.registerOutDecimalAt(2);
			qx.executeUpdate();
			databaseVersionName = qx.getStringParam(1);
			databaseVersion = qx.getFloatParam(2);
			qx.closeStatements();
		}
		else {
			int a, b;
			a = connection2.getMetaData().getDatabaseMajorVersion();
			b = connection2.getMetaData().getDatabaseMinorVersion();
			databaseVersionName = new StringBuffer()
					.append(a)
					.append(dotSeparator)
					.append(b)
					.toString();
			// Major 12 and minor 1 give 12.1 and the name "12" + dotSeparator + "1"; a two-digit
			// minor such as 10 adds a whole unit, giving 13.0.
			databaseVersion = (float)a + (float)b / 10;
		}
	}
	
	/**
	 * Opens a new pooled connection on each call, separate from the shared connection2;
	 * setDataSource must have run first.
	 */
	public static Connection getConnection2() throws SQLException {
		return dataSource.getPooledConnection().getConnection();
	}
	
	public static void setDatabaseUrl(String databaseUrl) {
		QueryExecutor.databaseUrl = databaseUrl;
	}
	
	public static void setDatabaseUser(String databaseUser) {
		QueryExecutor.databaseUser = databaseUser;
	}
	
	public static void setDatabasePassword(String databasePassword) {
		QueryExecutor.databasePassword = databasePassword;
	}
	
	public static String getDatabaseUrl() {
		return databaseUrl;
	}
	
	public static String getDatabaseUser() {
		return databaseUser;
	}
	
	public static String getDatabasePassword() {
		return databasePassword;
	}
	
	public static void setDatabaseSchema(String databaseSchema) {
		QueryExecutor.databaseSchema = databaseSchema;
	}
	
	public static String getDatabaseSchema() {
		return databaseSchema;
	}

	/**
	 * Wraps the commit in a ProgressTask labelled commitName so its timing reaches
	 * AppSettings.notifyHandler; if the commit throws, finish and the notification are skipped.
	 */
	public static void commit() throws SQLException {

		ProgressTask pt = new ProgressTask();
		pt.setOutput(commitName);
		pt.begin();
		connection2.commit();
		pt.finish();
		AppSettings.notifyHandler(pt);
	}

	/**
	 * Same pattern as commit, labelled rollbackName.
	 */
	public static void rollback() throws SQLException {

		ProgressTask pt = new ProgressTask();
		pt.setOutput(rollbackName);
		pt.begin();
		connection2.rollback();
		pt.finish();
		AppSettings.notifyHandler(pt);
	}

	/**
	 * Applies to the shared connection, so it changes behaviour for every executor; initConnection
	 * starts it at false.
	 */
	public static void setAutoCommit(boolean flag) throws SQLException {

		connection2.setAutoCommit(flag);
	}

	public static boolean getAutoCommit() throws SQLException {

		return connection2.getAutoCommit();
	}

	public int getStatementType() {
		return statementType;
	}

	/**
	 * Reads defaultFetchSize at construction, so later changes to it affect only executors created
	 * afterwards.
	 */
	public QueryExecutor() {
		this(defaultFetchSize);
	}

	/**
	 * The instance initializer runs before this body, so its default fetch size is replaced here
	 * by the argument.
	 */
	public QueryExecutor(int fetchSize) {
		paramIndex = 1;
		columnIndex = 1;
		statementType = 0;
		callableStatement = null;
		preparedStatement = null;
		statement = null;
		resultSet = null;
		this.fetchSize = fetchSize;
	}

	/**
	 * All four closes share one try, so an exception from an earlier close skips the later ones
	 * and is only logged; the fields keep their references, and the prepare methods overwrite only
	 * the ones they recreate.
	 */
	public void closeStatements() {
		try {
			if (resultSet != null)
				resultSet.close();
			if (preparedStatement != null)
				preparedStatement.close();
			if (statement != null)
				statement.close();
			if (callableStatement != null)
				callableStatement.close();
		} catch (Exception e) {
			AppSettings.logError(e);
		}
	}

	public String getSql() {
		return sql;
	}

	/**
	 * Checks preparedStatement first; for call kinds that field holds the callable statement too,
	 * so the callableStatement branch is reached only when preparedStatement is null.
	 */
	public Statement getStatement() {
		return preparedStatement == null ? callableStatement == null ? statement : callableStatement : preparedStatement;
	}

	/**
	 * Cancels the statement behind getCurrentRecord() and this executor's own statement before
	 * closeConnection; every exception in these steps is discarded.
	 */
	public void close() {
		super.close();
		try {
			if (getCurrentRecord() != null)
				getCurrentRecord().getStatement().cancel();
			if (getStatement() != null)
				getStatement().cancel();
			closeConnection();
		} catch (Exception exception) {
		}
	}

	/**
	 * Zero unless both times were recorded: a start of 1000 and an end of 1250 give 250, and an
	 * execution that failed before the end time was taken gives 0.
	 */
	public long getElapsedTime() {
		return startTime2 != -1L ? endTime2 != -1L ? endTime2 - startTime2 : 0L : 0L;
	}

	public long getRowCount() {
		return startTime2 == -1L ? 0 : startTime2;
	}

	public long getUpdateCount() {
		return endTime2 == -1L ? 0 : endTime2;
	}
	
	/**
	 * Rewrites placeholders to '?' while collecting them in order: ':12' adds "12" (or Integer 12
	 * when paramBoolean is true), ':name' adds "name", and a bare '?' adds null, so list position
	 * k matches JDBC parameter position k+1. "a = ? and b = :x" becomes "a = ? and b = ?" with
	 * [null, "x"]. Quoted text and comments are copied unchanged and not scanned.
	 */
	public static String extractParams(String paramString, boolean paramBoolean, Vector paramVector) {
		char[] acharInput = paramString.toCharArray();
		char[] acharOutput = new char[acharInput.length];
		// flag marks being inside a quoted literal opened by the character in c; flag1 marks being
		// inside a block comment.
		boolean flag = false;
		boolean flag1 = false;
		char c = '\0';
		int i = 0;
		for(int j = 0; j < acharInput.length; j++) {
			acharOutput[i++] = acharInput[j];
			// A quote opens a literal only outside one and closes it only when it is the same
			// character that opened it, so a '"' inside '...' is ordinary text.
			if(!flag1 && (acharInput[j] == 39 || acharInput[j] == 34) && (!flag || acharInput[j] == c && (j == 0 || acharInput[j] != 92))) {
				flag = !flag;
				c = acharInput[j];
			} else
			if(!flag1 && acharInput[j] == 45 && j < acharInput.length - 1 && acharInput[j + 1] == 45) {
				// Copies the rest of the line and its CR or LF so the comment survives in the
				// output without being scanned for placeholders.
				for(++j; j < acharInput.length && acharInput[j] != 13 && acharInput[j] != 10; j++)
					acharOutput[i++] = acharInput[j];

				if(j < acharInput.length)
					acharOutput[i++] = acharInput[j];
			} else
			if(!flag1 && acharInput[j] == 47 && j < acharInput.length - 1 && acharInput[j + 1] == 42) {
				flag1 = true;
				acharOutput[i++] = acharInput[++j];
			} else
			if(flag1 && acharInput[j] == 42 && j < acharInput.length - 1 && acharInput[j + 1] == 47) {
				// Copies the '/' of the closing marker and leaves the comment state.
				flag1 = false;
				acharOutput[i++] = acharInput[++j];
			} else
			if(!flag1 && !flag && acharInput[j] == 58) {
				// Numbered form: the digits after the colon are collected, the already copied ':'
				// at i - 1 is overwritten with '?', and j moves to the last digit so the digits
				// are not copied; "x=:12" becomes "x=?".
				if(j < acharInput.length - 1 && acharInput[j + 1] >= 48 && acharInput[j + 1] <= 57) {
					int k;
					for(k = j + 1; k < acharInput.length && acharInput[k] >= 48 && acharInput[k] <= 57; k++);
					String s = new String(acharInput, j + 1, k - j - 1);
					if(paramBoolean)
						paramVector.add(new Integer(s));
					else
						paramVector.add(s);
					j = k - 1;
					acharOutput[i - 1] = 63;
				} else
				if(j < acharInput.length - 1 && (Character.isLetterOrDigit(acharInput[j + 1]) || acharInput[j + 1] == 95))
					if(!paramBoolean) {
						// Named form with paramBoolean false: the name is consumed and replaced
						// exactly like a number.
						int k;
						for(k = j + 1; k < acharInput.length && (Character.isLetterOrDigit(acharInput[k]) || acharInput[k] == 95); k++);
						paramVector.add(new String(acharInput, j + 1, k - j - 1));
						j = k - 1;
						acharOutput[i - 1] = 63;
					} else{
						// With paramBoolean true a name gets a null entry and is not consumed, so
						// ':name' stays in the returned text.
						paramVector.add(null);
					}
			} else if (!flag1 && !flag && acharInput[j] == '?') {
				// A bare '?' is already copied and needs no rewriting, but its null entry keeps
				// later named entries at their true positions.
				paramVector.add(null);
			}
		}

		// The output never grows, since each rewrite turns two or more characters into one, so the
		// buffer sized to the input always suffices.
		return new String(acharOutput, 0, i);
	}

	/**
	 * Two modes. With paramHashMap null it only collects each '&name' in order, duplicates
	 * included, writes nothing and returns empty text; otherwise it copies the text and replaces
	 * each '&name' with the value stored under the upper-case name. Unlike extractParams, quotes
	 * do not protect a reference; only comments do.
	 */
	public static String substituteParams(String paramString, Vector paramVector, HashMap paramHashMap) {
		char[] acharInput = paramString.toCharArray();
		// The output holds the input plus 500 characters, which bounds how much the replacements
		// together may lengthen the text.
		char[] acharOutput = new char[paramHashMap == null ? 0 : acharInput.length + 500];
		boolean flag = false;
		boolean flag1 = false;
		char c = '\0';
		int i = 0;
		for(int j = 0; j < acharInput.length; j++) {
			if(paramHashMap != null)
				acharOutput[i++] = acharInput[j];
			if(!flag1 && (acharInput[j] == 39 || acharInput[j] == 34) && (!flag || acharInput[j] == c && (j == 0 || acharInput[j] != 92))) {
				flag = !flag;
				c = acharInput[j];
			} else
			if(!flag1 && acharInput[j] == 45 && j < acharInput.length - 1 && acharInput[j + 1] == 45) {
				for(++j; j < acharInput.length && acharInput[j] != 13 && acharInput[j] != 10; j++)
					if(paramHashMap != null)
						acharOutput[i++] = acharInput[j];

				if(j < acharInput.length && paramHashMap != null)
					acharOutput[i++] = acharInput[j];
			} else
			if(!flag1 && acharInput[j] == 47 && j < acharInput.length - 1 && acharInput[j + 1] == 42) {
				flag1 = true;
				j++;
				if(paramHashMap != null)
					acharOutput[i++] = acharInput[j];
			} else
			if(flag1 && acharInput[j] == 42 && j < acharInput.length - 1 && acharInput[j + 1] == 47) {
				flag1 = false;
				j++;
				if(paramHashMap != null)
					acharOutput[i++] = acharInput[j];
			} else
			if(!flag1 && acharInput[j] == 38 && (j == 0 || acharInput[j] != 92) && j < acharInput.length - 1 && (Character.isLetterOrDigit(acharInput[j + 1]) || acharInput[j + 1] == 95)) {
				int k;
				for(k = j + 1; k < acharInput.length && (Character.isLetterOrDigit(acharInput[k]) || acharInput[k] == 95); k++);
				String s = new String(acharInput, j + 1, k - j - 1);
				// Collect mode records the name as written; prepareQuery upper-cases it itself.
				if(paramHashMap == null) {
					paramVector.add(s);
				} else {
					// The name must have an entry in the map; prepareQuery ensures this by adding
					// every collected name to bindVariables before substituting.
					String replacement = ((NameValuePair)paramHashMap.get(s.toUpperCase())).value;
					// The '&' was already copied to i - 1, so the value overwrites it from there:
					// with "x=&" and i at 3, value "42" writes positions 2 and 3, i reaches 5, and
					// the decrement leaves 4, giving "x=42". A null or empty value just drops the
					// '&'.
					for(int l = 0; replacement != null && l < replacement.length(); l++)
						acharOutput[i++ - 1] = replacement.charAt(l);
					i--;
				}
				// Skips the name characters so they are not copied.
				j = k - 1;
			}
		}

		return new String(acharOutput, 0, i);
	}

	/**
	 * Queries are prepared forward-only and read-only.
	 */
	protected PreparedStatement prepareScrollableStatement(String paramString) throws SQLException {
		return connection2.prepareStatement(paramString, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
	}

	protected PreparedStatement prepareStatementPlain(String paramString) throws SQLException {
		return connection2.prepareStatement(paramString);
	}

	protected Statement createPlainStatement() throws SQLException {
		return connection2.createStatement();
	}

	/**
	 * True when the first token equals keywordFirst and the second keywordSecond, or when the
	 * second to fourth tokens are keywordThird, keywordFourth and keywordSecond; only then does it
	 * change paramCount, to the tokens left once skipUntilToken reaches keywordBlockA or
	 * keywordBlockB.
	 */
	protected boolean isSessionStatement(String s, String s1) {
		boolean flag = false;
		com.valsaren.utils.WhitespaceTokenizer t = new com.valsaren.utils.WhitespaceTokenizer(s1);
		if (t.hasNext() && t.nextToken().equalsIgnoreCase(keywordFirst)) {
			// A missing second token compares as emptyText, so nextToken is never called past the
			// end.
			String second = t.hasNext() ? t.nextToken() : emptyText;
			if (second.equalsIgnoreCase(keywordSecond)) {
				flag = true;
			}
			else if (second.equalsIgnoreCase(keywordThird) && t.hasNext() && t.nextToken().equalsIgnoreCase(keywordFourth) && t.hasNext() && t.nextToken().equalsIgnoreCase(keywordSecond)) {
				flag = true;
			}
			if (flag) {
				t.skipUntilToken(new String[]{keywordBlockA, keywordBlockB});
				paramCount = t.countTokens();
			}
		}
		return flag;
	}

	/**
	 * Normalises the statement end using tokens from ReverseWhitespaceTokenizer: the first token
	 * is checked against batchTerminator, then statementTerminator, and the next one or two
	 * against keywordQueryA and keywordQueryB. Text not matching either keyword loses one trailing
	 * character when a terminator was seen; text that matches gets statementTerminator appended
	 * unless one was found, and a batchTerminator always costs one character.
	 */
	protected String adjustSql(String paramString) {
		com.valsaren.utils.ReverseWhitespaceTokenizer tokenizer = new com.valsaren.utils.ReverseWhitespaceTokenizer(paramString);
		boolean flag = false;
		boolean flag1 = false;
		boolean flag2 = false;
		String s;
		// Each step falls back to emptyText when tokens run out, so a short statement compares as
		// not matching.
		if(tokenizer.hasNext()) {
			s = tokenizer.nextToken();
			if (s.equals(batchTerminator)) {
				if (tokenizer.hasNext()) {
					s = tokenizer.nextToken();
				} else {
					s = emptyText;
				}
				flag1 = true;
			}
			if(s.equals(statementTerminator)) {
				if(tokenizer.hasNext()) {
					s = tokenizer.nextToken();
				} else {
					s = emptyText;
				}
				flag2 = true;
			}
			if(!s.equalsIgnoreCase(keywordQueryA) && !s.equalsIgnoreCase(keywordQueryB)) {
				if(tokenizer.hasNext()) {
					s = tokenizer.nextToken();
				} else {
					s = emptyText;
				}
			}
			if(s.equalsIgnoreCase(keywordQueryA) || s.equalsIgnoreCase(keywordQueryB)) {
				flag = true;
				if(s.endsWith(statementTerminator)) {
					flag2 = true;
				}
			}
		}
		// Removes exactly one character whatever the terminator's length, and only one even when
		// both terminators were found.
		if(!flag && flag2 || flag1) {
			paramString = paramString.substring(0, paramString.length() - 1);
		}
		if(!flag2 && flag) {
			paramString = new StringBuffer(String.valueOf(paramString)).append(statementTerminator).toString();
		}
		return paramString;
	}

	/**
	 * operationName is assigned after prepareQuery because prepareQuery clears it.
	 */
	public boolean prepareWithName(String s, String s1) {
		final boolean flag = prepareQuery(s);
		operationName = s1;
		return flag;
	}

	/**
	 * Runs the update only when preparation succeeded, and returns that preparation result rather
	 * than an update count.
	 */
	public boolean executeUpdate(String s, String s1) {
		final boolean flag = prepareWithName(s, s1);
		if (flag)
			executeUpdate();
		return flag;
	}

	/**
	 * Prepares input in stages: substitution of &name references through a dialog, extraction of
	 * :name and '?' placeholders, a choice of statement kind from the leading characters, and
	 * binding of named values through a second dialog. A dialog result other than 2 or 3 sets the
	 * returned flag to false without stopping preparation, and every exception escapes through
	 * rethrow.
	 */
	public boolean prepareQuery(String input) {
		try {
			// Releases the previous statement and resets the per-statement fields, since one
			// executor is reused for successive statements.
			closeStatements();
			boolean flag = true;
			plainStatement = false;
			executeDirectly = false;
			bindIndexes = null;
			bindValues = null;
			lastParamIndex = 0;
			operationName = null;
			filterOperator = -1;
			filterColumn = -1;
			filterValue = null;
			paramCount = 0;
			// get rid of any leading and trailing whitespace
			sql = input.trim();
			int j = sql.length();
			if (sql != null && sql.length() > 0) {
				// get info about this sql statement
				final String string = sql.substring(0, Math.min(j, 6));
				// Math.min keeps the prefixes valid for short text: for "ab" all four prefixes are
				// "ab".
				final String string2 = sql.substring(0, Math.min(j, 5));
				final String string3 = sql.substring(0, Math.min(j, 4));
				final String string4 = sql.substring(0, Math.min(j, 3));
				
				// look for substitution variables
				Vector v = new Vector();
				// Collect mode: the list receives each &name in order with duplicates, and the
				// returned text is discarded. It scans input rather than the trimmed sql, which
				// holds the same references.
				substituteParams(input, v, null);
				if (v.size() > 0) {
					// collect the unique variables to show in the dialog
					Vector v1 = new Vector();
					// bv records names already listed for this statement while bindVariables spans
					// all statements; a new name goes into both, a globally known one only into bv
					// and v1, so "&a ... &A ... &b" lists a and b once each.
					HashMap bv = new HashMap();
					for (int i = 0; i < v.size(); i++) {
						String temp = ((String) v.elementAt(i)).toUpperCase();
						NameValuePair nvp = (NameValuePair) bindVariables.get(temp);
						if (nvp == null) {
							nvp = new NameValuePair(this, (String) v.elementAt(i), null);
							bindVariables.put(temp, nvp);	// add to HashMap of all variables
							bv.put(temp, nvp);
							v1.add(nvp);					// add to vector of unique variables
						}
						else if (bv.get(temp) == null) {
							bv.put(temp, nvp);
							v1.add(nvp);
						}
					}
					
					// let the user enter the values for the substitutions
					int choice = new OptionsDialog(this, bindVariables, v1).showDialog();
					// Result 2 applies the substitution to sql, result 3 keeps the text unchanged,
					// and any other result marks the preparation as failed but carries on.
					if (choice == 2) {
						// Every collected name is now in bindVariables, as substituteParams
						// requires.
						sql = substituteParams(sql, v, bindVariables);
					}
					else if (choice != 3) {
						flag = false;
					}
				}
				// look for bind parameters
				Vector params = new Vector();	// will contain Strings or nulls
				// nstring is the driver's text with placeholders as '?'; sql keeps the names for
				// logging and for buildError.
				String nstring = extractParams(sql, false, params);
				if (params.size() != 0) {
					Vector v2 = new Vector();
					HashMap bv2 = new HashMap();
					boolean flag2 = false;
					for (int index = 0 ; index < params.size(); index++) {
						// Skips the null entries of bare '?' placeholders, which the caller binds
						// positionally.
						if (params.elementAt(index) == null || !(params.elementAt(index) instanceof String)) continue;
						flag2 = true;
						String temp = ((String) params.elementAt(index)).toUpperCase();
						NameValuePair nvp = (NameValuePair) bindVariables.get(temp);
						if (nvp == null) {
							nvp = new NameValuePair(this, (String) params.elementAt(index), null);
							bindVariables.put(temp, nvp);
							bv2.put(temp, nvp);
							v2.add(nvp);
						}
						else if (bv2.get(temp) == null) {
							bv2.put(temp, nvp);
							v2.add(nvp);
						}
					}
					// Both texts drop the same trailing ';' so they stay aligned.
					if(string.equalsIgnoreCase(keywordSelect)) {
						statementType = 1;
						if (sql.charAt(sql.length() - 1) == ';') {
							sql = sql.substring(0, sql.length() - 1);
							nstring = nstring.substring(0, nstring.length() - 1);
						}
						preparedStatement = prepareScrollableStatement(nstring);
					}
					else if(!string.equalsIgnoreCase(keywordInsert)
							&& !string.equalsIgnoreCase(keywordUpdate)
							&& !string.equalsIgnoreCase(keywordDelete)
							&& !string.equalsIgnoreCase(keywordFirst) && !string3.equalsIgnoreCase(keywordMerge)
							&& !string2.equalsIgnoreCase(keywordCreate)
							&& !string2.equalsIgnoreCase(keywordAlter)
							&& !string.equalsIgnoreCase(keywordCall)) {
						// Anything not matching a keyword in the list above is treated as a call;
						// text starting with keywordCall goes to the update branch instead.
						statementType = 3;
						final String string5 = sql.substring(0, Math.min(j, 7));
						// A trailing '/' is removed only when the text starts with keywordBlockA
						// or keywordBlockB.
						if ((string2.equalsIgnoreCase(keywordBlockA) || string5.equalsIgnoreCase(keywordBlockB)) && sql.charAt(sql.length() - 1) == '/') {
							sql = sql.substring(0, sql.length() - 1);
							nstring = nstring.substring(0, nstring.length() - 1);
						}
						// No statement is created; executeUpdate later runs sql through a new
						// Statement.
						if (string4.equalsIgnoreCase(keywordBlock)) {
							executeDirectly = true;
							callableStatement = null;
							preparedStatement = null;
						}
						else {
							// One object in both fields lets the setters bind through
							// preparedStatement while out parameters are registered and read
							// through callableStatement.
							preparedStatement = callableStatement = connection2.prepareCall(nstring);
						}
					}
					else {
						// adjustSql runs on sql and again on nstring, so the driver's text gets
						// the same end treatment as the logged text.
						statementType = 2;
						sql = adjustSql(sql);
						if (isSessionStatement(string, sql)) {
							statement = createPlainStatement();
							plainStatement = true;
							LOG.debug(debugPlainStatement);
						}
						else {
							preparedStatement = prepareStatementPlain(adjustSql(nstring));
							LOG.debug(debugPreparedStatement);
						}
					}
					if (flag2) {	// if there are bind variables
						int choice = new OptionsDialog(this, bindVariables, v2).showDialog();
						if (choice == 2) {
							// Only named entries are bound, each at its list position plus one:
							// for [null, "X"] the value of X goes to position 2 and position 1 is
							// left for the caller. A numbered ':12' is bound the same way, under
							// the name "12".
							for (int index = 0 ; index < params.size(); index++) {
								if (!(params.elementAt(index) instanceof String)) {
									continue;
								}
								String temp = ((String) params.elementAt(index)).toUpperCase();
								NameValuePair nvp = (NameValuePair) bindVariables.get(temp);
								if (bindIndexes == null) {
									bindIndexes = new Vector();
									bindValues = new Vector();
								}
								// Recorded so prepareWithBindings can later replay the same values
								// without a dialog.
								bindIndexes.add(new Integer(index + 1));
								bindValues.add(nvp.value);
								setStringParam(index + 1, nvp.value);
							}
						}
						else if (choice != 3) {
							flag = false;
						}
					}
					else {
						flag = true;
					}
					// Only queries get a fetch size.
					if (statementType == KIND_QUERY)
						preparedStatement.setFetchSize(fetchSize);
				}
				else if(string.equalsIgnoreCase(keywordSelect)) {
					statementType = 1;
					if (sql.charAt(sql.length() - 1) == ';')
						sql = sql.substring(0, sql.length() - 1);
					preparedStatement = prepareScrollableStatement(sql);
					preparedStatement.setFetchSize(fetchSize);
				}  
				else if(!string.equalsIgnoreCase(keywordInsert)
						&& !string.equalsIgnoreCase(keywordUpdate)
						&& !string.equalsIgnoreCase(keywordDelete)
						&& !string3.equalsIgnoreCase(keywordMerge) && !string.equalsIgnoreCase(keywordFirst)
						&& !string2.equalsIgnoreCase(keywordCreate)
						&& !string2.equalsIgnoreCase(keywordAlter)
						&& !string.equalsIgnoreCase(keywordCall)) {
					statementType = 3;
					final String string5 = sql.substring(0, Math.min(j, 7));
					if ((string2.equalsIgnoreCase(keywordBlockA) || string5.equalsIgnoreCase(keywordBlockB)) && sql.charAt(sql.length() - 1) == '/') {
						sql = sql.substring(0, sql.length() - 1);
					}
					if (string4.equalsIgnoreCase(keywordBlock)) {
						executeDirectly = true;
						callableStatement = null;
						preparedStatement = null;
					}
					else {
						preparedStatement = callableStatement = connection2.prepareCall(sql);
					}
				}
				else {
					statementType = 2;
					sql = adjustSql(sql);
					if (isSessionStatement(string, sql)) {
						statement = createPlainStatement();
						plainStatement = true;
						LOG.debug(debugPlainStatement);
					}
					else {
						preparedStatement = prepareStatementPlain(sql);
						LOG.debug(debugPreparedStatement);
					}
				}
				// Restarts the *Current setters at position 1.
				paramIndex = 1;
			} else
			sql = null;
			LOG.debug(debugPrepareDone);
			LOG.debug(new StringBuffer(debugSqlPrefix).append(sql).toString());
			// Cleared so the next nextRow or writeRows executes the new statement.
			resultSet = null;
			resultSetMetaData = null;
			return flag;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Extracts the identifier after the first three characters and any whitespace and passes it to
	 * LookupFieldPanel.broadcastValue: for "xyz  emp_list(a)" it broadcasts "emp_list".
	 * executeUpdate calls it only after a direct execution that produced no warnings.
	 */
	protected void broadcastName(String st) {
		int len = st.length();
		int index = 3;
		while (index < len && Character.isWhitespace(st.charAt(index))) {
			index++;
		}
		int index2 = index;
		while (index2 < len && Character.isJavaIdentifierPart(st.charAt(index2))) {
			index2++;
		}
		LookupFieldPanel.broadcastValue(st.substring(index, index2));
	}

	/**
	 * Re-prepares recorded text without trimming, substitution, placeholder extraction or dialogs,
	 * so st must already be in '?' form, then binds each recorded value at its recorded position.
	 * Unlike prepareQuery it leaves the filter, operationName and lastParamIndex as they were.
	 */
	public boolean prepareWithBindings(String st, Vector indexlist, Vector valuelist) {
		try {
			closeStatements();
			boolean ret = true;
			plainStatement = false;
			executeDirectly = false;
			bindIndexes = indexlist;
			bindValues = valuelist;
			paramCount = 0;
			sql = st;
			int len = sql.length();
			if (sql != null && sql.length() > 0) {
				final String string = sql.substring(0, Math.min(len, 6));
				final String string2 = sql.substring(0, Math.min(len, 5));
				final String string3 = sql.substring(0, Math.min(len, 4));
				final String string4 = sql.substring(0, Math.min(len, 3));
				// Classified by the same prefix tests as prepareQuery, without removing a trailing
				// ';' or '/'.
				if (string.equalsIgnoreCase(keywordSelect)) {
					statementType = 1;
					preparedStatement = prepareScrollableStatement(sql);
					preparedStatement.setFetchSize(fetchSize);
				}
				else if (!string.equalsIgnoreCase(keywordInsert)
						&& !string.equalsIgnoreCase(keywordUpdate)
						&& !string.equalsIgnoreCase(keywordDelete)
						&& !string.equalsIgnoreCase(keywordFirst)
						&& !string3.equalsIgnoreCase(keywordMerge)
						&& !string2.equalsIgnoreCase(keywordCreate)
						&& !string2.equalsIgnoreCase(keywordAlter)
						&& !string.equalsIgnoreCase(keywordCall)) {
					statementType = 3;
					if (string4.equalsIgnoreCase(keywordBlock)) {
						executeDirectly = true;
						callableStatement = null;
						preparedStatement = null;
					}
					else {
						preparedStatement = callableStatement = connection2.prepareCall(sql);
					}
				}
				else {
					statementType = 2;
					sql = adjustSql(sql);
					if (isSessionStatement(string, sql)) {
						statement = createPlainStatement();
						plainStatement = true;
						LOG.debug(debugPlainStatement);
					}
					else {
						preparedStatement = prepareStatementPlain(sql);
						LOG.debug(debugPreparedStatement);
					}
				}
			}
			// Values are bound as objects in recorded order; those recorded by prepareQuery are
			// the strings it bound.
			if (bindIndexes != null) {
				for (int x = 0; x < bindIndexes.size(); x++) {
					setObjectParam(((Integer) bindIndexes.get(x)).intValue(), bindValues.get(x));
				}
			}
			return ret;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public Vector getBindIndexes() {
		return bindIndexes;
	}

	public Vector getBindValues() {
		return bindValues;
	}

	/**
	 * Body of the task started by the start* methods: it marks the task begun, notifies the
	 * handler and dispatches on runMode. An exception becomes the task's warning with source
	 * messageError and failed status, and finish is then skipped.
	 */
	public void run() {

		try {
			begin();
			AppSettings.notifyHandler(this);
			if (runMode == STATE_EXPORT_FILE) {
				setOutput(messageStartExport);
				exportToFile(exportFileName, exportSchemaName, exportTableName, includeHeader);
				setOutput(messageEndExport);
			}
			else if (runMode == STATE_EXPORT_CLIP) {
				setOutput(messageStartClipboard);
				exportToClipboard(exportSchemaName, exportTableName, includeHeader);
				setOutput(messageEndExport);
			}
			else if (runMode == STATE_CLOSE) {
				if (callback != null) {
					callback.fireBeforeRun();
				}
				// callback is cleared and the statements closed only when execution succeeds; an
				// exception leaves both for the catch below.
				executeUpdate();
				if (callback != null) {
					callback.fireAfterRun();
				}
				callback = null;
				closeStatements();
			}
			finish();
		} catch (Exception e) {
			setWarning(e.getMessage());
			setSource(messageError);
			setSucceeded(false);
			AppSettings.logError(e);
		}
	}

	/**
	 * The fields are set before start so that run sees them.
	 */
	public void startExportToFile(String file, String schema, String table, boolean header) {

		exportFileName = file;
		exportSchemaName = schema;
		exportTableName = table;
		includeHeader = header;
		runMode = STATE_EXPORT_FILE;
		start();
	}

	/**
	 * Runs executeUpdate in the background through run.
	 */
	public void startExport() {

		runMode = STATE_CLOSE;
		start();
	}

	/**
	 * Setting a callback also starts execution at once, with fireBeforeRun and fireAfterRun around
	 * it.
	 */
	public void setCallback(ScriptAction cb) {

		runMode = STATE_CLOSE;
		callback = cb;
		start();
	}

	/**
	 * Appends string to buffer as literal text: each quote becomes escapedQuote, and each run of
	 * characters outside 32..126 becomes a group that opens with a quote, lists every code as
	 * charPrefix + code + charSuffix, and closes with charEnd. For "a\tb" the tab appears as its
	 * code 9 between 'a' and 'b'.
	 */
	public void appendEscaped(String string, StringBuffer buffer) {

		char next;
		int length = string.length();
		for (int i = 0; i < length; i++) {
			next = string.charAt(i);
			if (next == '\'') { // escape the quote
				buffer.append(escapedQuote);
			}
			else if (next < 32 || next > 126) {	// handle non-printable characters
				buffer.append('\'');
				while (next < 32 || next > 126) {
					buffer.append(new StringBuffer(charPrefix)
							.append((int) next)
							.append(charSuffix)
							.toString());
					if (++i < length) {
						next = string.charAt(i);
					}
					else {
						break;
					}
				}
				buffer.append(charEnd);
				// In "a\tb" the inner loop stops at index 2 on 'b'; stepping back to 1 lets the
				// outer increment reach 'b' again, and at the end of the string it simply lets the
				// outer loop finish.
				i--;	// the loop picks up the first printable character again
			}
			else {
				buffer.append(next);
			}
		}
	}

	public void startExportToClipboard(String schema, String table, boolean header) {

		exportSchemaName = schema;
		exportTableName = table;
		includeHeader = header;
		runMode = STATE_EXPORT_CLIP;
		start();
	}

	/**
	 * writeRows closes the writer itself, and the finally closes it again, which has no effect on
	 * a closed stream. Errors are reported with the file name; success is shown as a message and,
	 * while running as a task, as its source.
	 */
	public void exportToFile(String fileName, String schema, String table, boolean header) {

		try {
			FileWriter fileWriter = new FileWriter(new File(fileName));
			try {
				writeRows(fileWriter, schema, table, header);
			} finally {
				fileWriter.close();
			}
			if (running) {
				setSource(new StringBuffer(messageWrittenFile)
						.append(fileName)
						.append(charSuffix)
						.toString());
			}
			AppSettings.showMessage(new StringBuffer(messageWrittenFile)
					.append(fileName)
					.append(charSuffix)
					.toString());
		} catch (Exception e) {
			AppSettings.reportError(e, new StringBuffer(messageWriteError)
					.append(fileName)
					.append(dotSeparator)
					.toString());
		}
	}

	/**
	 * Builds the whole text in memory, then places it on the system clipboard with the
	 * StringSelection as both contents and owner; failures are only logged.
	 */
	public void exportToClipboard(String schema, String table, boolean header) {

		try {
			StringWriter writer = new StringWriter();
			writeRows(writer, schema, table, header);

			Clipboard clipboard;
			StringSelection contents;
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// toString still works after writeRows has closed the writer, since closing a
			// StringWriter has no effect.
			contents = new StringSelection(writer.toString());
			clipboard.setContents(contents, contents);
			if (running) {
				setSource(messageClipboard);
			}
			AppSettings.showMessage(messageClipboard);

		} catch (Exception e) {
			AppSettings.logError(e);
		}
	}

	/**
	 * Writes one statement per row: insertPrefix, an optional schema with dotSeparator, the table,
	 * a parenthesised column list and valuesClause, then the formatted values and rowTerminator.
	 * Only columns whose class name equals one of the eight type* constants are exported. Progress
	 * goes to the task source while running, otherwise to AppSettings.
	 */
	public void writeRows(Writer writer, String schema, String table, boolean header) {

		StringBuffer rowValues;
		StringBuffer rowNames;
		String firstPart;
		int rowCount;
		int colCount;
		int[] columns;
		int columnCount;
		Object value;
		int day;
		int month;
		int year;
		int hour, minute, second;
		StringBuffer columnList;
		String dateTemp;

		// Index 0 is padding so the 1-based month from the calendar indexes directly: month 3 maps
		// to monthMar.
		final String[] months = new String[]{emptyText, monthJan, monthFeb, monthMar, monthApr, monthMay, monthJun, monthJul, monthAug, monthSep, monthOct, monthNov, monthDec};
		String columnType;

		rowCount = 0;
		columnCount = 0;
		columnList = new StringBuffer();
		rowValues = new StringBuffer();
		rowNames = (header ? new StringBuffer() : null);
		// Columns are chosen from resultSetMetaData before the lazy executeQuery below, so the
		// result must already be open for any column to be exported.
		int totalColumns = getColumnCount();
		columns = new int[totalColumns];
		String[] ct = new String[totalColumns];

		try {
			if (running) {
				setSource(messageExportHeader);
			}
			else {
				AppSettings.showMessage(messageExportHeader);
			}
			// columns holds the 1-based positions of kept columns and ct their class names, both
			// packed from index 0: if column 2 of 3 matches no type, columns becomes {1, 3} and
			// columnCount 2.
			for (int i = 1; i <= totalColumns; i++) {
				ct[columnCount] = getColumnClassName(i);
				if (ct[columnCount].equalsIgnoreCase(typeDate) ||
						ct[columnCount].equalsIgnoreCase(typeTimestamp) ||
						ct[columnCount].equalsIgnoreCase(typeDatetime) ||
						ct[columnCount].equalsIgnoreCase(typeNumber) ||
						ct[columnCount].equalsIgnoreCase(typeChar) ||
						ct[columnCount].equalsIgnoreCase(typeVarchar) ||
						ct[columnCount].equalsIgnoreCase(typeClob) ||
						ct[columnCount].equalsIgnoreCase(typeLong)) {
					columns[columnCount++] = i;
				}
			}
			// Names are joined lower-case with listSeparator; this list serves only the mode
			// without header.
			for (int i1 = 1; i1 <= columnCount; i1++) {
				columnList.append(i1 == 1 ? getColumnName(columns[i1 - 1]).toLowerCase() : new StringBuffer(listSeparator).append(getColumnName(columns[i1 - 1]).toLowerCase()).toString());
			}

			if (resultSet == null) {
				executeQuery();
			}

			if (running) {
				setSource(messageExportRows);
			}
			else {
				AppSettings.showMessage(messageExportRows);
			}

			// Built once and reused for every row when header is false.
			firstPart = new StringBuffer(new StringBuffer(insertPrefix)
					.append(schema == null || schema.length() == 0 ? emptyText : new StringBuffer(String.valueOf(schema)).append(dotSeparator).toString())
					.append(table)
					.append(lineBreak)
					.append(openParen)
					.append(columnList.toString())
					.append(charSuffix)
					.append(lineBreak)
					.append(valuesClause)
					.toString())
					.toString();

			while (nextRow()) {
				rowValues.setLength(0);
				if (rowNames != null) {
					rowNames.setLength(0);
				}
				colCount = 1;
				while (colCount <= columnCount) {
					columnType = ct[colCount - 1];
					value = getObjectAt(columns[colCount - 1]);
					// Without header a null prints nullText in its place; with header the column
					// is left out of both the name list and the values, so each row gets its own
					// column list and its own prefix below.
					if (value == null) {
						if (!header) {
							// Nulls separate by column number, while non-null values test whether
							// rowValues is still empty.
							if (colCount > 1) {
								rowValues.append(listSeparator);
							}
							rowValues.append(nullText);
						}
					}
					else {
						if (header) {
							if (rowNames.length() > 0) {
								rowNames.append(new StringBuffer(listSeparator).append(getColumnName(columns[colCount - 1]).toLowerCase()).toString());
							}
							else {
								rowNames.append(getColumnName(columns[colCount - 1]).toLowerCase());
							}
						}
						if (rowValues.length() > 0) {
							rowValues.append(listSeparator);
						}
						// Day is zero-padded below 10 and the month comes from the months table:
						// day 5 of month 3 gives "05" and monthMar, joined with the year by
						// dateSeparator.
						if (columnType.equalsIgnoreCase(typeDate)) {
							Date date = (Date) value;
							GregorianCalendar calendar = new GregorianCalendar();
							calendar.setTime(date);
							day = calendar.get(GregorianCalendar.DATE);
							month = calendar.get(GregorianCalendar.MONTH) + 1;
							year = calendar.get(GregorianCalendar.YEAR);
							rowValues.append(new StringBuffer(dateLiteralPrefix)
									.append(day < 10 ? new StringBuffer(zeroDigit).append(day).toString() : new StringBuffer().append(day).toString())
									.append(dateSeparator)
									.append(months[month])
									.append(dateSeparator)
									.append(year)
									.append(dateLiteralSuffix)
									.toString());
						}
						else if (columnType.equalsIgnoreCase(typeTimestamp)) {
							Timestamp timestamp = (Timestamp) value;
							GregorianCalendar calendar = new GregorianCalendar();
							calendar.setTime(timestamp);
							hour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
							minute = calendar.get(GregorianCalendar.MINUTE);
							second = calendar.get(GregorianCalendar.SECOND);
							dateTemp = new StringBuffer(timePrefix)
									.append(hour)
									.append(timeSeparator)
									.append(minute)
									.append(timeSeparator)
									.append(second)
									.toString();
							rowValues.append(new StringBuffer(dateLiteralPrefix)
									.append(dateTemp)
									.append(timeLiteralSuffix)
									.toString());
						}
						else if (columnType.equalsIgnoreCase(typeDatetime)) {
							Timestamp timestamp = (Timestamp) value;
							GregorianCalendar calendar = new GregorianCalendar();
							calendar.setTime(timestamp);
							day = calendar.get(GregorianCalendar.DATE);
							month = calendar.get(GregorianCalendar.MONTH) + 1;
							year = calendar.get(GregorianCalendar.YEAR);
							hour = calendar.get(GregorianCalendar.HOUR_OF_DAY);
							minute = calendar.get(GregorianCalendar.MINUTE);
							second = calendar.get(GregorianCalendar.SECOND);
							dateTemp = new StringBuffer()
									.append(day < 10 ? new StringBuffer(zeroDigit).append(day).toString() : new StringBuffer().append(day).toString())
									.append(dateSeparator)
									.append(months[month])
									.append(dateSeparator)
									.append(year)
									.toString();
							if (hour + minute + second > 0) {
								dateTemp = new StringBuffer(String.valueOf(dateTemp))
										.append(timePrefix)
										.append(hour)
										.append(timeSeparator)
										.append(minute < 10 ? zeroDigit : emptyText)
										.append(minute)
										.append(timeSeparator)
										.append(second < 10 ? zeroDigit : emptyText)
										.append(second)
										.toString();
							}
							dateTemp = new StringBuffer(dateLiteralPrefix)
									.append(dateTemp)
									.append(timestampSuffixA)
									.append(hour + minute + second > 0 ? timestampFraction : emptyText)
									.append(timestampSuffixB)
									.toString();
							rowValues.append(dateTemp);
						}
						else if (columnType.equalsIgnoreCase(typeNumber)) {
							// Numbers use their toString form, unquoted.
							rowValues.append(value.toString());
						}
						else if (columnType.equalsIgnoreCase(typeChar) ||
								columnType.equalsIgnoreCase(typeVarchar) ||
								columnType.equalsIgnoreCase(typeClob) ||
								columnType.equalsIgnoreCase(typeLong)) {
							// Text columns are quoted and escaped; a CLOB already arrives as a
							// String, since getObjectByRow reads it in full.
							rowValues.append(quote);
							appendEscaped(value.toString(), rowValues);
							rowValues.append(quote);
						}
					}
					colCount++;
				}
				if (!header) {
					writer.write(new StringBuffer(String.valueOf(firstPart))
							.append(rowValues.toString())
							.append(rowTerminator)
							.append(lineBreak)
							.toString());
				}
				else {
					writer.write(new StringBuffer(insertPrefix)
							.append(schema == null || schema.length() == 0 ? emptyText : new StringBuffer(String.valueOf(schema)).append(dotSeparator).toString())
							.append(table)
							.append(lineBreak)
							.append(openParen)
							.append(rowNames.toString())
							.append(charSuffix)
							.append(lineBreak)
							.append(valuesClause)
							.append(rowValues.toString())
							.append(rowTerminator)
							.append(lineBreak)
							.toString());
				}
				rowCount++;
				// Every 16th row (16, 32, ...) logs and reports progress, and every 512th row also
				// calls System.gc.
				if ((rowCount & 15) == 0) {
					LOG.debug(new StringBuffer()
							.append(rowCount)
							.append(progressSuffix)
							.toString());
					if ((rowCount & 511) == 0) {
						System.gc();
					}
					if (running) {
						setSource(new StringBuffer()
								.append(rowCount)
								.append(progressSuffix)
								.toString());
					}
					else {
						AppSettings.setProgressText(new StringBuffer()
								.append(rowCount)
								.append(progressSuffix)
								.toString());
					}
				}
			}
			// exportEnd is written only when at least one row was exported.
			if (rowCount > 0) {
				writer.write(exportEnd);
			}
			writer.close();

			if (((rowCount + 1) & 15) == 0) {
				LOG.debug(new StringBuffer()
						.append(rowCount)
						.append(messageDoneRows)
						.toString());
				if (running) {
					setSource(new StringBuffer()
							.append(rowCount)
							.append(messageDoneRowsClip)
							.toString());
				}
				else {
					AppSettings.showMessage(new StringBuffer()
							.append(rowCount)
							.append(messageDoneRowsClip)
							.toString());
					AppSettings.setProgressText(emptyText);
				}
			}
		} catch (Exception e) {
			throw rethrow(e);
		}
	}

	/**
	 * Runs any prepared non-query statement and returns its update count: 0 for direct execution,
	 * the driver's count otherwise (JDBC gives -1 when the result is a result set), and -1 when
	 * sql is null or the statement is a query, in which case nothing runs. SQL failures become a
	 * SqlWrapperException unless suppressErrors is set.
	 */
	public int executeUpdate() {
		try {
			int count = -1;
			startTime2 = endTime2 = -1;
			// Records how far the *Current setters advanced, then restarts both cursors at 1 for
			// out-parameter reads and the next binding.
			lastParamIndex = paramIndex - 1;
			paramIndex = 1;
			columnIndex = 1;
			if (sql != null && statementType != KIND_QUERY) {
				// The wait cursor is reset after normal completion and just before a wrapped
				// exception is thrown.
				AppSettings.setWaitCursorOnMainFrame();

				try {
					SQLWarning warn = null;
					if (executeDirectly) {
						// A fresh Statement is used because nothing was prepared for this kind; it
						// is closed after a failure before rethrowing, and after success once its
						// warnings are read.
						Statement e = connection2.createStatement();
						startTime2 = System.currentTimeMillis();
						try {
							e.execute(sql);
						} catch (SQLException ex) {
							e.close();
							throw ex;
						}
						// restore the cursor as soon as the statement has run
						JFrame f = AppSettings.getMainFrame();
						if (f != null)
							f.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						endTime2 = System.currentTimeMillis();
						warn = e.getWarnings();
						e.close();
						// broadcastName runs only when the database reported no warning.
						if (warn == null)
							broadcastName(sql);
					}
					else {
						String s;
						s = sql.substring(0, Math.min(sql.length(), 6));
						startTime2 = System.currentTimeMillis();
						// Text starting with keywordInsert or keywordUpdate runs through
						// executeUpdate, other kinds through execute; the update and plain paths
						// clear warnings first so those read afterwards belong to this run.
						if(s.equalsIgnoreCase(keywordInsert) || s.equalsIgnoreCase(keywordUpdate)) {
							LOG.debug(messageUpdateDebug);
							preparedStatement.clearWarnings();
							preparedStatement.executeUpdate();
						} else {
							if (plainStatement) {
								LOG.debug(debugPlainStatement);
								statement.clearWarnings();
								statement.execute(sql);
							}
							else {
								LOG.debug(messageExecuteDebug);
								preparedStatement.execute();
							}
						}
						JFrame f = AppSettings.getMainFrame();
						if (f != null)
							f.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						endTime2 = System.currentTimeMillis();
						// Warnings are logged rather than thrown.
						warn = plainStatement ? statement.getWarnings() : preparedStatement.getWarnings();
					}
					if (warn != null)
						AppSettings.logError(warn);
				} catch (SQLException orig) {
					// The focused component reaches buildError only when it is an UndoEditor, and
					// paramCount only for plain statements, else 0; a null from buildError falls
					// back to wrapping the original exception.
					Object focusedComponent = FocusAwareAction.getFocusedComponent();
					SqlWrapperException curEx = buildError(this.sql, operationName, ((focusedComponent instanceof UndoEditor) ? (UndoEditor) focusedComponent : null), plainStatement ? paramCount : 0);
					if (curEx == null)
						curEx = new SqlWrapperException(orig);
					if (!suppressErrors) {
						AppSettings.resetCursorOnMainFrame();
						throw curEx;
					}
					// With suppressErrors the failure is recorded and execution continues to the
					// update count.
					AppSettings.setLastError(orig);
				}

				if (executeDirectly) {
					count = 0;
				}
				else {
					count = plainStatement ? statement.getUpdateCount() : preparedStatement.getUpdateCount();
				}
				AppSettings.resetCursorOnMainFrame();
			}
			AppSettings.resetCursorOnMainFrame();
			return count;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Runs a prepared query and stores its result set and metadata; it throws ApplicationException
	 * for any other kind and does nothing when sql is null. A failure is wrapped as in
	 * executeUpdate but always thrown, whatever suppressErrors says.
	 */
	public void executeQuery() {
		try {
			startTime2 = endTime2 = -1;
			lastParamIndex = paramIndex - 1;
			paramIndex = 1;
			SqlWrapperException curEx;
			if (sql != null ) {
				if (statementType != KIND_QUERY)
					throw new ApplicationException();
				AppSettings.setWaitCursorOnMainFrame();
				columnIndex = 1;
				try {
					startTime2 = System.currentTimeMillis();
					resultSet = preparedStatement.executeQuery();
					JFrame f = AppSettings.getMainFrame();
					if (f != null)
						f.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					endTime2 = System.currentTimeMillis();
				} catch (SQLException orig) {
					Object focusedComponent = FocusAwareAction.getFocusedComponent();
					curEx = buildError(this.sql, operationName, ((focusedComponent instanceof UndoEditor) ? (UndoEditor) focusedComponent : null), plainStatement ? paramCount : 0);
					if (curEx == null)
						curEx = new SqlWrapperException(orig);
					AppSettings.resetCursorOnMainFrame();
					throw curEx;
				}
				resultSetMetaData = resultSet.getMetaData();
				AppSettings.resetCursorOnMainFrame();
				AppSettings.resetCursorOnMainFrame();
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Logs the statement and count when debug logging is enabled, then delegates to createColumn
	 * on the active session; both callers wrap the original exception themselves when this returns
	 * null.
	 */
	public static SqlWrapperException buildError(String sql, String operationName, UndoEditor editor, int paramCount) {
		if (LOG.isDebugEnabled()) {
			LOG.debug(new StringBuffer(errorLogPrefix)
					.append(paramCount)
					.append(errorLogSeparator)
					.append(sql)
					.toString());
		}
		return ConfigPanel.getActiveSession().createColumn(sql, operationName, editor, paramCount);
	}

	/**
	 * Removes leading spaces, CR and LF, block comments opening with commentOpen, and '--' line
	 * comments, repeating until none is left at the front, then trims and drops one trailing
	 * character for each of statementTerminator and batchTerminator. Returns null when only
	 * whitespace and comments remain. Tabs are not skipped by the leading scan.
	 */
	public static String stripComments(String string, boolean fixErrors) {
		int columnNumber = 0;
		String retValue = string;
		boolean error2a = true;
		int i = 0;
		int j = 0;
		// For "  -- note\n select", the spaces go first, the line comment is cut at the newline,
		// and the next pass removes the newline and space, leaving "select".
		while (error2a) {
			error2a = false;
			if (retValue != null && (retValue.charAt(0) == '\n' || retValue.charAt(0) == '\r' || retValue.charAt(0) == ' ')) {
				error2a = true;
				i = 1;
				j = retValue.length();
				while (i < j && (retValue.charAt(i) == '\n' || retValue.charAt(i) == '\r' || retValue.charAt(i) == ' ')) {
					i++;
				}
				retValue = i == j ? null : retValue.substring(i);
				columnNumber += i;
			}
			if (retValue != null && retValue.substring(0, 2).equals(commentOpen)) {
				error2a = true;
				i = 2;
				j = retValue.length();
				// When the comment closes in the last two characters the scan runs to the end and
				// the result is null, as nothing follows it anyway.
				while (i < j && (i >= j - 2 || retValue.charAt(i) != '*' || retValue.charAt(i + 1) != '/')) {
					i++;
				}
				retValue = i == j ? null : retValue.substring(i + 2);
				columnNumber += i;
			}
			if (retValue != null && retValue.charAt(0) == '-' && retValue.charAt(1) == '-') {
				error2a = true;
				i = 1;
				j = retValue.length();
				while (i < j && retValue.charAt(i) != '\n' && retValue.charAt(i) != '\r') {
					i++;
				}
				retValue = i == j ? null : retValue.substring(i);
				columnNumber += i;
			}
		}
		if (retValue != null) {
			retValue = retValue.trim();
			if (retValue.endsWith(statementTerminator)) {
				retValue = retValue.substring(0, retValue.length() - 1);
			}
			if (retValue.endsWith(batchTerminator)) {
				retValue = retValue.substring(0, retValue.length() - 1);
			}
		}
		return retValue;
	}

	/**
	 * Executes the query on first use, then advances, skipping rows the filter rejects, and
	 * returns false at the end of the result; other statement kinds throw ApplicationException.
	 * Each call restarts both cursors at 1 so *Current getters read from the first column.
	 */
	public boolean nextRow() throws ApplicationException, SQLException {
		boolean retval = false;
		if (statementType == KIND_QUERY) {
			columnIndex = 1;
			paramIndex = 1;
			if (resultSet == null) {
				executeQuery();
				currentRow = 1;
			}
			// A filtered read leaves columnIndex at filterColumn + 1, since matchesFilter reads
			// through getStringColumn.
			if (filterColumn != -1) {
				while ((retval = resultSet.next()) && !matchesFilter()) ;
			}
			else
				retval = resultSet.next();
		}
		else {
			throw new ApplicationException();
		}
		return retval;
	}

	/**
	 * Only operator 1 is handled; any other operator rejects every row, so a filtered nextRow then
	 * runs to the end and returns false.
	 */
	protected boolean matchesFilter()
	throws SQLException {
		boolean retval = false;
		if (filterColumn != -1) {
			switch (filterOperator) {
			case 1:	// equal, ignoring case
				retval = getStringColumn(filterColumn).equalsIgnoreCase(filterValue);
				break;
			}
		}
		return retval;
	}

	public void setConvertNullToEmpty(boolean value) {
		convertNullToEmpty = value;
	}
	
	/**
	 * Wraps DatabaseMetaData.getTables with the table pattern upper-cased; marking the executor as
	 * a query with resultSet already set lets nextRow read it without executing anything. Without
	 * a connection the executor comes back with no result.
	 */
	public static QueryExecutor openTables(AbstractDBVisualiser codeEditor, String catalog, String schema, String table) 
	throws SQLException {
		QueryExecutor x = new QueryExecutor();
		if (connection2 != null) {
			x.statementType = KIND_QUERY;
			x.resultSet = connection2.getMetaData().getTables(catalog, schema, table.toUpperCase(), null);
			x.resultSetMetaData = x.resultSet.getMetaData();
		}
		return x;
	}

	/**
	 * Same as openTables but through getColumns.
	 */
	public static QueryExecutor openColumns(AbstractDBVisualiser codeEditor, String catalog, String schema, String table) 
	throws SQLException {
		QueryExecutor x = new QueryExecutor();
		if (connection2 != null) {
			x.statementType = KIND_QUERY;
			x.resultSet = connection2.getMetaData().getColumns(catalog, schema, table.toUpperCase(), null);
			x.resultSetMetaData = x.resultSet.getMetaData();
		}
		return x;
	}
	
	public static QueryExecutor openMetaData(AbstractDBVisualiser codeEditor, int type) {
		return openMetaDataFiltered(codeEditor, type, false, false, false);
	}

	public static QueryExecutor openMetaDataFiltered(AbstractDBVisualiser codeEditor, int type, boolean useCatalog, boolean useSchema, boolean useTable) {
		return openMetaDataNamed(codeEditor, type, useCatalog, useSchema, useTable, null);		
	}

	/**
	 * Takes catalog, schema and table from codeEditor labels 0, 1 and 2 when the flags ask for
	 * them, with tableName, when given, replacing label 2. Selectors up to 12 ignore the table;
	 * the others need every requested name and return an empty CachedRowSet when one is missing.
	 * Table names reach the driver upper-cased, catalog and schema as given.
	 */
	public static QueryExecutor openMetaDataNamed(AbstractDBVisualiser codeEditor, int type, boolean useCatalog, boolean useSchema, boolean useTable, String tableName) {
		try {
			QueryExecutor x = new QueryExecutor();

			if (connection2 != null) {
				x.statementType = KIND_QUERY;
				String catalog = null;
				String schema = null;
				String table = null;
				if (useCatalog) {
					catalog = codeEditor.getLabel(0);
				}
				if (useSchema) {
					schema = codeEditor.getLabel(1);
				}
				if (useTable) {
					table = (tableName == null ? codeEditor.getLabel(2) : tableName);
				}
				switch (type) {
				case TYPE_CATALOGS:
					x.resultSet = connection2.getMetaData().getCatalogs();
					break;
				case TYPE_SCHEMAS:
					x.resultSet = connection2.getMetaData().getSchemas();
					break;
				case TYPE_TABLE_TYPES:
					x.resultSet = connection2.getMetaData().getTableTypes();
					break;
				case TYPE_TABLES_A:
					x.resultSet = connection2.getMetaData().getTables(catalog, schema, null, new String[]{tableTypeTable});
					break;
				case TYPE_TABLES_B:
					x.resultSet = connection2.getMetaData().getTables(catalog, schema, null, new String[]{tableTypeView});
					break;
				case TYPE_TABLES_C:
					x.resultSet = connection2.getMetaData().getTables(catalog, schema, null, new String[]{tableTypeSynonym});
					break;
				case TYPE_TABLES_D:
					x.resultSet = connection2.getMetaData().getTables(catalog, schema, null, new String[]{tableTypeSequence});
					break;
				case TYPE_TABLES_E:
					x.resultSet = connection2.getMetaData().getTables(catalog, schema, null, new String[]{tableTypeSystem});
					break;
				case TYPE_TABLES_F:
					x.resultSet = connection2.getMetaData().getTables(catalog, schema, null, new String[]{tableTypeGlobal});
					break;
				case TYPE_TABLES_G:
					x.resultSet = connection2.getMetaData().getTables(catalog, schema, null, new String[]{tableTypeAlias});
					break;
				case TYPE_INDEX_INFO:
					// Passes unique false and approximate false, with no table pattern.
					x.resultSet = connection2.getMetaData().getIndexInfo(catalog, schema, null, false, false);
					break;
				case TYPE_PROCEDURES:
					x.resultSet = connection2.getMetaData().getProcedures(catalog, schema, null);
					break;
				default:
					if ((useCatalog && catalog == null) ||
							(useSchema && schema == null) ||
							(useTable && table == null)) {
						// An empty row set gives callers a result with no rows instead of null.
						x.resultSet = javax.sql.rowset.RowSetProvider.newFactory().createCachedRowSet();
						x.resultSetMetaData = null;
					}
					else {
						LOG.debug(new StringBuffer()
								.append(debugCatalogLabel)
								.append(catalog)
								.append(debugSchemaLabel)
								.append(schema)
								.append(debugTableLabel)
								.append(table)
								.append(debugTypeLabel)
								.append(type)
								.toString());
						// the table name is passed in upper case
						switch (type) {
						case TYPE_COLUMNS:
							x.resultSet = connection2.getMetaData().getColumns(catalog, schema, table.toUpperCase(), null);
							break;
						case TYPE_PRIMARY_KEYS:
							x.resultSet = connection2.getMetaData().getPrimaryKeys(catalog, schema, table.toUpperCase());
							break;
						case TYPE_INDEX_INFO_UNIQUE:
							// Passes unique false and approximate true to the driver.
							x.resultSet = connection2.getMetaData().getIndexInfo(catalog, schema, table.toUpperCase(), false, true);
							break;
						case TYPE_IMPORTED_KEYS:
							x.resultSet = connection2.getMetaData().getImportedKeys(catalog, schema, table.toUpperCase());
							break;
						case TYPE_EXPORTED_KEYS:
							x.resultSet = connection2.getMetaData().getExportedKeys(catalog, schema, table.toUpperCase());
							break;
						case TYPE_TABLE_PRIVILEGES:
							x.resultSet = connection2.getMetaData().getTablePrivileges(catalog, schema, table.toUpperCase());
							break;
						case TYPE_COLUMN_PRIVILEGES:
							x.resultSet = connection2.getMetaData().getColumnPrivileges(catalog, schema, table.toUpperCase(), null);
							break;
						case TYPE_TABLES_BY_NAME:
							x.resultSet = connection2.getMetaData().getTables(catalog, schema, table.toUpperCase(), null);
							break;
						case TYPE_PROCEDURE_COLUMNS:
							x.resultSet = connection2.getMetaData().getProcedureColumns(catalog, schema, table.toUpperCase(), null);
							break;
						case TYPE_PROCEDURES_BY_NAME:
							x.resultSet = connection2.getMetaData().getProcedures(catalog, schema, table.toUpperCase());
							break;
						}
					}
					break;
				}
			}
			// Metadata is read for whichever result was opened and stays null when none was.
			if (x.resultSet != null) {
				x.resultSetMetaData = x.resultSet.getMetaData();
			}
			return x;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Column is 1-based and operator 1 is the only one matchesFilter handles; prepareQuery clears
	 * the filter, so call this after preparing.
	 */
	public void setFilter(int column, int operator, String value) {
		filterColumn = column;
		filterOperator = operator;
		filterValue = value;
	}

	/**
	 * Returns null without a connection or after a logged error.
	 */
	public static String getSchemaTerm2() {
		String retValue = null;
		try {
			if (connection2 != null) {
				retValue = connection2.getMetaData().getSchemaTerm();
			}
		} catch (Exception e) {
			AppSettings.logError(e);
		}
		return retValue;
	}

	public static String getCatalogTerm2() {
		String retValue = null;
		try {
			if (connection2 != null) {
				retValue = connection2.getMetaData().getCatalogTerm();
			}
		} catch (Exception e) {
			AppSettings.logError(e);
		}
		return retValue;
	}

	public static String getProcedureTerm2() {
		String retValue = null;
		try {
			if (connection2 != null) {
				retValue = connection2.getMetaData().getProcedureTerm();
			}
		} catch (Exception e) {
			AppSettings.logError(e);
		}
		return retValue;
	}

	/**
	 * Asks the connection; getCatalogName2 instead returns the value stored by setCatalogName.
	 */
	public static String getCatalogName() {
		try {
			return connection2 == null ? null : connection2.getCatalog();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Returns column 1 of the first row of DatabaseMetaData.getSchemas, since nextRow leaves
	 * columnIndex at 1; any failure, including an empty result, is logged and gives null.
	 */
	public static String getDatabaseVersionName() {
		String retValue = null;
		try {
			QueryExecutor d = openMetaData(null, TYPE_SCHEMAS);
			d.nextRow();
			retValue = d.getStringCurrent();
		} catch (Exception e) {
			AppSettings.logError(e);
		}
		return retValue;
	}

	/**
	 * *Current registrations use paramIndex and advance it, so two consecutive calls after
	 * preparation register positions 1 and 2.
	 */
	public void registerOutBigintCurrent() throws SQLException {
		registerOutBigint(paramIndex);
	}

	public void registerOutBigintAlt() throws SQLException {
		registerOutBigintB(paramIndex);
	}

	public void registerOutCharCurrent() throws SQLException {
		registerOutCharAt(paramIndex);
	}

	public void registerOutDateCurrent() throws SQLException {
		registerOutDateAt(paramIndex);
	}

	public void registerOutTimeCurrent() throws SQLException {
		registerOutTimeAt(paramIndex);
	}

	public void registerOutTimestampCurrent() throws SQLException {
		registerOutTimestampAt(paramIndex);
	}

	public void registerOutDecimalCurrent() throws SQLException {
		registerOutDecimalAt(paramIndex);
	}

	public void registerOutDoubleCurrent() throws SQLException {
		registerOutDoubleAt(paramIndex);
	}

	public void registerOutOtherCurrent() throws SQLException {
		registerOutOtherAt(paramIndex);
	}

	/**
	 * Each registration stores the position and leaves paramIndex one past it; callableStatement
	 * exists only for kinds prepared with prepareCall.
	 */
	public void registerOutBigint(int paramIndex) throws SQLException {
		this.paramIndex = paramIndex;
		callableStatement.registerOutParameter(this.paramIndex++, Types.BIGINT);
	}

	public void registerOutBigintB(int paramIndex) throws SQLException {
		this.paramIndex = paramIndex;
		callableStatement.registerOutParameter(this.paramIndex++, Types.BIGINT);
	}

	public void registerOutCharAt(int paramIndex) throws SQLException {
		this.paramIndex = paramIndex;
		callableStatement.registerOutParameter(this.paramIndex++, Types.CHAR);
	}

	public void registerOutDateAt(int paramIndex) throws SQLException {
		this.paramIndex = paramIndex;
		callableStatement.registerOutParameter(this.paramIndex++, Types.DATE);
	}

	public void registerOutTimeAt(int paramIndex) throws SQLException {
		this.paramIndex = paramIndex;
		callableStatement.registerOutParameter(this.paramIndex++, Types.TIME);
	}

	public void registerOutTimestampAt(int paramIndex) throws SQLException {
		this.paramIndex = paramIndex;
		callableStatement.registerOutParameter(this.paramIndex++, Types.TIMESTAMP);
	}

	public void registerOutDecimalAt(int paramIndex) throws SQLException {
		this.paramIndex = paramIndex;
		callableStatement.registerOutParameter(this.paramIndex++, Types.DECIMAL);
	}

	public void registerOutDoubleAt(int paramIndex) throws SQLException {
		this.paramIndex = paramIndex;
		callableStatement.registerOutParameter(this.paramIndex++, Types.DOUBLE);
	}

	public void registerOutOtherAt(int paramIndex) throws SQLException {
		this.paramIndex = paramIndex;
		callableStatement.registerOutParameter(this.paramIndex++, Types.OTHER);
	}

	/**
	 * Out-parameter getters leave columnIndex one past the position read; since executeUpdate
	 * resets it to 1, successive *ParamCurrent calls after execution read positions 1, 2 and so
	 * on.
	 */
	public int getIntParam(int paramIndex) throws SQLException {
		columnIndex = paramIndex;
		return callableStatement.getInt(columnIndex++);
	}

	public long getLongParam(int paramIndex) throws SQLException {
		columnIndex = paramIndex;
		return callableStatement.getLong(columnIndex++);
	}

	public Date getDateParam(int paramIndex) throws SQLException {
		columnIndex = paramIndex;
		return callableStatement.getDate(columnIndex++);
	}

	public Time getTimeParam(int paramIndex) throws SQLException {
		columnIndex = paramIndex;
		return callableStatement.getTime(columnIndex++);
	}

	public Timestamp getTimestampParam(int paramIndex) throws SQLException {
		columnIndex = paramIndex;
		return callableStatement.getTimestamp(columnIndex++);
	}

	public float getFloatParam(int paramIndex) throws SQLException {
		columnIndex = paramIndex;
		return callableStatement.getFloat(columnIndex++);
	}

	public double getDoubleParam(int paramIndex) throws SQLException {
		columnIndex = paramIndex;
		return callableStatement.getDouble(columnIndex++);
	}

	public String getStringParam(int paramIndex) throws SQLException {
		columnIndex = paramIndex;
		String out = callableStatement.getString(columnIndex++);
		// With convertNullToEmpty a null out value is returned as emptyText.
		return convertNullToEmpty ? out == null ? emptyText : out : out;
	}

	public Object getObjectParam(int paramIndex) throws SQLException {
		columnIndex = paramIndex;
		return callableStatement.getObject(columnIndex++);
	}

	public int getIntParamCurrent() throws SQLException {
		return getIntParam(columnIndex);
	}

	public long getLongParamCurrent() throws SQLException {
		return getLongParam(columnIndex);
	}

	public Date getDateParamCurrent() throws SQLException {
		return getDateParam(columnIndex);
	}

	public Time getTimeParamCurrent() throws SQLException {
		return getTimeParam(columnIndex);
	}

	public Timestamp getTimestampParamCurrent() throws SQLException {
		return getTimestampParam(columnIndex);
	}

	public float getFloatParamCurrent() throws SQLException {
		return getFloatParam(columnIndex);
	}

	public double getDoubleParamCurrent() throws SQLException {
		return getDoubleParam(columnIndex);
	}

	public String getStringParamCurrent() throws SQLException {
		return getStringParam(columnIndex);
	}

	public Object getObjectOut() throws SQLException {
		return getObjectParam(columnIndex);
	}

	/**
	 * Binds at paramIndex and advances it: after preparation, setIntParamCurrent then
	 * setStringParamCurrent bind positions 1 and 2.
	 */
	public void setIntParamCurrent(int x) throws SQLException {
		setIntParam(paramIndex, x);
	}

	public void setLongParamCurrent(long xlong) throws SQLException {
		setLongParam(paramIndex, xlong);
	}

	public void setStringParamCurrent(String s) {
		setStringParam(paramIndex, s);
	}

	public void setDateParamCurrent(Date date) throws SQLException {
		setDateParam(paramIndex, date);
	}

	public void setTimeParamCurrent(Time time) throws SQLException {
		setTimeParam(paramIndex, time);
	}

	public void setTimestampParamCurrent(Timestamp timestamp) throws SQLException {
		setTimestampParam(paramIndex, timestamp);
	}

	public void setFloatParamCurrent(float x) throws SQLException {
		setFloatParam(paramIndex, x);
	}

	public void setDoubleParamCurrent(double x) throws SQLException {
		setDoubleParam(paramIndex, x);
	}

	public void setObjectParamCurrent(Object obj) throws SQLException {
		setObjectParam(paramIndex, obj);
	}

	/**
	 * Setters bind on preparedStatement, which for call kinds is the callable statement itself.
	 */
	public void setIntParam(int paramIndex, int x) throws SQLException {
		this.paramIndex = paramIndex;
		preparedStatement.setInt(this.paramIndex++, x);
	}

	public void setLongParam(int paramIndex, long xlong) throws SQLException {
		this.paramIndex = paramIndex;
		preparedStatement.setLong(this.paramIndex++, xlong);
	}

	/**
	 * Declares no checked exception and passes failures on through rethrow; prepareQuery calls it
	 * inside its own bind loop.
	 */
	public void setStringParam(int paramIndex, String s) {
		try {
			this.paramIndex = paramIndex;
			preparedStatement.setString(this.paramIndex++, s);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public void setDateParam(int paramIndex, Date date) throws SQLException {
		this.paramIndex = paramIndex;
		preparedStatement.setDate(this.paramIndex++, date);
	}

	public void setTimeParam(int paramIndex, Time x) throws SQLException {
		this.paramIndex = paramIndex;
		preparedStatement.setTime(this.paramIndex++, x);
	}

	public void setTimestampParam(int paramIndex, Timestamp timestamp) throws SQLException {
		this.paramIndex = paramIndex;
		preparedStatement.setTimestamp(this.paramIndex++, timestamp);
	}

	public void setFloatParam(int paramIndex, float x) throws SQLException {
		this.paramIndex = paramIndex;
		preparedStatement.setFloat(this.paramIndex++, x);
	}

	public void setDoubleParam(int paramIndex, double x) throws SQLException {
		this.paramIndex = paramIndex;
		preparedStatement.setDouble(this.paramIndex++, x);
	}

	public void setObjectParam(int paramIndex, Object obj) throws SQLException {
		this.paramIndex = paramIndex;
		preparedStatement.setObject(this.paramIndex++, obj);
	}

	/**
	 * Changes a 1-based column of the current row in resultSet; under JDBC such changes reach the
	 * database only through updateRow or insertRow.
	 */
	public void updateInt(int paramIndex, int x) throws SQLException {
		resultSet.updateInt(paramIndex, x);
	}

	public void updateLong(int paramIndex, long xlong) throws SQLException {
		resultSet.updateLong(paramIndex, xlong);
	}

	public void updateDate(int paramIndex, Date date) throws SQLException {
		resultSet.updateDate(paramIndex, date);
	}

	public void updateTime(int paramIndex, Time time) throws SQLException {
		resultSet.updateTime(paramIndex, time);
	}

	public void updateTimestamp(int paramIndex, Timestamp timestamp) throws SQLException {
		resultSet.updateTimestamp(paramIndex, timestamp);
	}

	public void updateFloat(int paramIndex, float x) throws SQLException {
		resultSet.updateFloat(paramIndex, x);
	}

	public void updateDouble(int paramIndex, double x) throws SQLException {
		resultSet.updateDouble(paramIndex, x);
	}

	public void updateString(int paramIndex, String s) throws SQLException {
		resultSet.updateString(paramIndex, s);
	}

	public void updateObject(int paramIndex, Object obj) throws SQLException {
		resultSet.updateObject(paramIndex, obj);
	}

	public void updateNull(int paramIndex) throws SQLException {
		resultSet.updateNull(paramIndex);
	}

	/**
	 * Row 0 means the current row; any other value moves there with absolute first, where JDBC
	 * counts negative values from the end. The getter leaves columnIndex one past the column read,
	 * so getIntCurrent followed by getStringCurrent reads columns 1 and 2.
	 */
	public int getIntByRow(int rowIndex, int paramIndex) throws SQLException {
		if (rowIndex != 0) {
			resultSet.absolute(rowIndex);
		}
		columnIndex = paramIndex;
		return resultSet.getInt(columnIndex++);
	}

	public long getLongByRow(int rowIndex, int paramIndex) throws SQLException {
		if (rowIndex != 0) {
			resultSet.absolute(rowIndex);
		}
		columnIndex = paramIndex;
		return resultSet.getLong(columnIndex++);
	}

	public Date getDateByRow(int rowIndex, int paramIndex) throws SQLException {
		if (rowIndex != 0) {
			resultSet.absolute(rowIndex);
		}
		columnIndex = paramIndex;
		return resultSet.getDate(columnIndex++);
	}

	public Time getTimeByRow(int rowIndex, int paramIndex) throws SQLException {
		if (rowIndex != 0) {
			resultSet.absolute(rowIndex);
		}
		columnIndex = paramIndex;
		return resultSet.getTime(columnIndex++);
	}

	public Timestamp getTimestampByRow(int rowIndex, int paramIndex) throws SQLException {
		if (rowIndex != 0) {
			resultSet.absolute(rowIndex);
		}
		columnIndex = paramIndex;
		return resultSet.getTimestamp(columnIndex++);
	}

	public float getFloatByRow(int rowIndex, int paramIndex) throws SQLException {
		if (rowIndex != 0) {
			resultSet.absolute(rowIndex);
		}
		columnIndex = paramIndex;
		return resultSet.getFloat(columnIndex++);
	}

	public double getDoubleByRow(int rowIndex, int paramIndex) throws SQLException {
		if (rowIndex != 0) {
			resultSet.absolute(rowIndex);
		}
		columnIndex = paramIndex;
		return resultSet.getDouble(columnIndex++);
	}

	public String getStringByRow(int rowIndex, int paramIndex) throws SQLException {
		if (rowIndex != 0) {
			resultSet.absolute(rowIndex);
		}
		columnIndex = paramIndex;
		String out = resultSet.getString(columnIndex++);
		return convertNullToEmpty ? out == null ? emptyText : out : out;
	}

	/**
	 * A ROWID becomes its string form and a CLOB is read into a String; any other value is
	 * returned as the driver gave it.
	 */
	public Object getObjectByRow(int rowIndex, int paramIndex) {
		try {
			if (rowIndex != 0) {
				resultSet.absolute(rowIndex);
			}
			columnIndex = paramIndex;
			Object out = resultSet.getObject(columnIndex++);
			if (out instanceof ROWID) {
				out = ((ROWID) out).stringValue();
			}
			if (out instanceof Clob) {
				// read the whole CLOB into a string
				try {
					// The length is cast to int and sizes the buffer; a failure here is logged and
					// the Clob object itself is returned.
					int clobLength = (int) ((Clob) out).length();
					Reader r = ((Clob) out).getCharacterStream();
					char[] cBuffer = new char[clobLength];
					int offset = 0;
					int read;
					try {
						// read may return fewer characters than asked, so the loop continues until
						// the length is reached or the stream ends.
						while (offset < clobLength && (read = r.read(cBuffer, offset, clobLength - offset)) > 0) {
							offset += read;
						}
					} finally {
						r.close();
					}
					// Uses the count actually read, so a short stream yields no trailing padding
					// characters.
					out = new String(cBuffer, 0, offset);
				} catch (Exception e) {
					AppSettings.logError(e);
				}
			}
			return out;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Repositions only when rowIndex differs from currentRow, which only nextRow and the
	 * initializer assign.
	 */
	public boolean moveToRow(int rowIndex) throws SQLException {
		boolean retVal = true;
		if (currentRow != rowIndex) {
			retVal = resultSet.absolute(rowIndex);
		}
		return retVal;
	}

	/**
	 * The *Column getters read a given column of the current row; the *Current getters below read
	 * at columnIndex.
	 */
	public int getIntColumn(int paramIndex) throws SQLException {
		return getIntByRow(0, paramIndex);
	}

	public long getLongColumn(int paramIndex) throws SQLException {
		return getLongByRow(0, paramIndex);
	}

	public Date getDateColumn(int paramIndex) throws SQLException {
		return getDateByRow(0, paramIndex);
	}

	public Time getTimeColumn(int paramIndex) throws SQLException {
		return getTimeByRow(0, paramIndex);
	}

	public Timestamp getTimestampColumn(int paramIndex) throws SQLException {
		return getTimestampByRow(0, paramIndex);
	}

	public float getFloatColumn(int paramIndex) throws SQLException {
		return getFloatByRow(0, paramIndex);
	}

	public double getDoubleColumn(int paramIndex) throws SQLException {
		return getDoubleByRow(0, paramIndex);
	}

	public String getStringColumn(int paramIndex) throws SQLException {
		return getStringByRow(0, paramIndex);
	}

	public Object getObjectAt(int paramIndex) {
		return getObjectByRow(0, paramIndex);
	}

	public int getIntCurrent() throws SQLException {
		return getIntByRow(0, columnIndex);
	}

	public long getLongCurrent() throws SQLException {
		return getLongByRow(0, columnIndex);
	}

	public Date getDateCurrent() throws SQLException {
		return getDateByRow(0, columnIndex);
	}

	public Time getTimeCurrent() throws SQLException {
		return getTimeByRow(0, columnIndex);
	}

	public Timestamp getTimestampCurrent() throws SQLException {
		return getTimestampByRow(0, columnIndex);
	}

	public float getFloatCurrent() throws SQLException {
		return getFloatByRow(0, columnIndex);
	}

	public double getDoubleCurrent() throws SQLException {
		return getDoubleByRow(0, columnIndex);
	}

	public String getStringCurrent() throws SQLException {
		return getStringByRow(0, columnIndex);
	}

	public Object getObjectCurrent() {
		return getObjectByRow(0, columnIndex);
	}

	public int getColumnIndexByName(String columnName) {
		return connection.getColumnIndexByName(columnName);
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public int getParamIndex() {
		return paramIndex;
	}

	public int getLastParamIndex() {
		return lastParamIndex;
	}

	public void setColumnIndex(int index) {
		columnIndex = index;
	}

	public void setParamIndex(int index) {
		paramIndex = index;
	}

	public int getRow() throws SQLException {
		return resultSet.getRow();
	}

	/**
	 * These navigation methods act on resultSet directly and change neither columnIndex nor
	 * currentRow.
	 */
	public void moveAbsolute(int row) throws SQLException {
		resultSet.absolute(row);
	}

	public boolean isLastRow() throws SQLException {
		return resultSet.isLast();
	}

	public boolean isFirstRow() throws SQLException {
		return resultSet.isFirst();
	}

	public boolean isRowUpdated() throws SQLException {
		return resultSet.rowUpdated();
	}

	public boolean isRowInserted() throws SQLException {
		return resultSet.rowInserted();
	}

	public boolean isRowDeleted() throws SQLException {
		return resultSet.rowDeleted();
	}

	public void insertRow() throws SQLException {
		resultSet.insertRow();
	}

	public void updateRow() throws SQLException {
		resultSet.updateRow();
	}

	public void deleteRow() throws SQLException {
		resultSet.deleteRow();
	}

	public void refreshRow() throws SQLException {
		resultSet.refreshRow();
	}

	public void cancelRowUpdates() throws SQLException {
		resultSet.cancelRowUpdates();
	}

	public void moveToInsertRow() throws SQLException {
		resultSet.moveToInsertRow();
	}

	public void moveToCurrentRow() throws SQLException {
		resultSet.moveToCurrentRow();
	}

	public void moveFirst() throws SQLException {
		resultSet.first();
	}

	public void moveLast() throws SQLException {
		resultSet.last();
	}

	/**
	 * Discards whether a row was found.
	 */
	public void advanceRow() throws ApplicationException, SQLException {
		nextRow();
	}

	public void movePrevious() throws SQLException {
		resultSet.previous();
	}

	public void beforeFirst() throws SQLException {
		resultSet.beforeFirst();
	}

	public void afterLast() throws SQLException {
		resultSet.afterLast();
	}

	/**
	 * Only columnNullable counts; columnNullableUnknown gives false.
	 */
	public boolean isNullable(int paramIndex) throws SQLException {
		if (resultSetMetaData.isNullable(paramIndex) == ResultSetMetaData.columnNullable) {
			return true;
		}
		else {
			return false;
		}
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	/**
	 * 0 while no metadata is available.
	 */
	public int getColumnCount()
	{
		int retval = 0;
		try {
			retval = resultSetMetaData == null ? 0 : resultSetMetaData.getColumnCount();
		} catch (Throwable t) {
			throw rethrow(t);
		}
		return retval;
	}

	/**
	 * Empty text while no metadata is available; getColumnName differs in returning the column
	 * name rather than its label.
	 */
	public String getColumnLabel(int paramIndex) {
		try {
			return resultSetMetaData == null ? emptyText : resultSetMetaData.getColumnLabel(paramIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public String getColumnNameCurrent()
	{
		return getColumnName(columnIndex);
	}

	public String getColumnName(int paramIndex)
	{
		try {
			return resultSetMetaData == null ? emptyText : resultSetMetaData.getColumnName(paramIndex);
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	public String getColumnLabelCurrent()
	{
		return getColumnLabel(columnIndex);
	}

	public String getColumnTypeName(int paramIndex)
	throws SQLException {
		return resultSetMetaData == null ? emptyText : resultSetMetaData.getColumnTypeName(paramIndex);
	}

	public String getColumnTypeNameCurrent() throws SQLException {
		return getColumnTypeName(columnIndex);
	}

	public int getColumnType(int paramIndex)
	throws SQLException {
		return resultSetMetaData == null ? 0 : resultSetMetaData.getColumnType(paramIndex);
	}

	public int getColumnTypeCurrent() throws SQLException {
		return getColumnType(columnIndex);
	}

	public String getColumnClassName(int paramIndex)
	throws SQLException {
		return resultSetMetaData == null ? emptyText : resultSetMetaData.getColumnClassName(paramIndex);
	}

	public String getColumnClassNameCurrent() throws SQLException {
		return getColumnClassName(columnIndex);
	}

	public int getColumnDisplaySize(int paramIndex)
	throws SQLException {
		return resultSetMetaData == null ? 0 : resultSetMetaData.getColumnDisplaySize(paramIndex);
	}

	public int getColumnDisplaySizeCurrent() throws SQLException {
		return getColumnDisplaySize(columnIndex);
	}

	public String getTableName(int paramIndex)
	throws SQLException {
		return resultSetMetaData == null ? emptyText : resultSetMetaData.getTableName(paramIndex);
	}

	public String getTableNameCurrent() throws SQLException {
		return getTableName(columnIndex);
	}

	public int getPrecision(int paramIndex)
	throws SQLException {
		return resultSetMetaData == null ? 0 : resultSetMetaData.getPrecision(paramIndex);
	}

	public int getPrecisionCurrent() throws SQLException {
		return getPrecision(columnIndex);
	}

	public int getScale(int paramIndex)
	throws SQLException {
		return resultSetMetaData == null ? 0 : resultSetMetaData.getScale(paramIndex);
	}

	public int getScaleCurrent() throws SQLException {
		return getScale(columnIndex);
	}

	public boolean isSuppressErrors() {
		return suppressErrors;
	}

	public void setSuppressErrors(boolean b) {
		suppressErrors = b;
	}

	/**
	 * Stored in static state shared by all executors.
	 */
	public static void setQueryTimeout(int i) {
		queryTimeout = i;
	}

	/**
	 * Separate from getCatalogName, which asks the connection.
	 */
	public static void setCatalogName(String catalogName5) {
		catalogName = catalogName5;
	}

	public static String getCatalogName2() {
		return catalogName;
	}

	/**
	 * Shared display colours, BLACK and WHITE after the static block.
	 */
	public static Color getForegroundColor() {
		return foregroundColor;
	}

	public static void setForegroundColor(Color color) {
		foregroundColor = color;
	}

	public static Color getBackgroundColor() {
		return backgroundColor;
	}

	public static void setBackgroundColor(Color color) {
		backgroundColor = color;
	}

	public boolean isPlainStatement() {
		return plainStatement;
	}
	
	static {
		// decode the string constants
		productName = decodeString4(productName);
		versionQuery = decodeString4(versionQuery);
		dotSeparator = decodeString4(dotSeparator);
		commitName = decodeString4(commitName);
		rollbackName = decodeString4(rollbackName);
		keywordFirst = decodeString4(keywordFirst);
		keywordSecond = decodeString4(keywordSecond);
		keywordThird = decodeString4(keywordThird);
		keywordFourth = decodeString4(keywordFourth);
		keywordBlockA = decodeString4(keywordBlockA);
		keywordBlockB = decodeString4(keywordBlockB);
		batchTerminator = decodeString4(batchTerminator);
		emptyText = decodeString4(emptyText);
		statementTerminator = decodeString4(statementTerminator);
		keywordQueryA = decodeString4(keywordQueryA);
		keywordQueryB = decodeString4(keywordQueryB);
		keywordSelect = decodeString4(keywordSelect);
		keywordInsert = decodeString4(keywordInsert);
		keywordUpdate = decodeString4(keywordUpdate);
		keywordDelete = decodeString4(keywordDelete);
		keywordMerge = decodeString4(keywordMerge);
		keywordCreate = decodeString4(keywordCreate);
		keywordAlter = decodeString4(keywordAlter);
		keywordCall = decodeString4(keywordCall);
		debugPlainStatement = decodeString4(debugPlainStatement);
		debugPreparedStatement = decodeString4(debugPreparedStatement);
		keywordBlock = decodeString4(keywordBlock);
		debugPrepareDone = decodeString4(debugPrepareDone);
		debugSqlPrefix = decodeString4(debugSqlPrefix);
		messageStartExport = decodeString4(messageStartExport);
		messageEndExport = decodeString4(messageEndExport);
		messageStartClipboard = decodeString4(messageStartClipboard);
		messageError = decodeString4(messageError);
		escapedQuote = decodeString4(escapedQuote);
		charPrefix = decodeString4(charPrefix);
		charSuffix = decodeString4(charSuffix);
		charEnd = decodeString4(charEnd);
		messageWrittenFile = decodeString4(messageWrittenFile);
		messageWriteError = decodeString4(messageWriteError);
		messageClipboard = decodeString4(messageClipboard);
		monthJan = decodeString4(monthJan);
		monthFeb = decodeString4(monthFeb);
		monthMar = decodeString4(monthMar);
		monthApr = decodeString4(monthApr);
		monthMay = decodeString4(monthMay);
		monthJun = decodeString4(monthJun);
		monthJul = decodeString4(monthJul);
		monthAug = decodeString4(monthAug);
		monthSep = decodeString4(monthSep);
		monthOct = decodeString4(monthOct);
		monthNov = decodeString4(monthNov);
		monthDec = decodeString4(monthDec);
		messageExportHeader = decodeString4(messageExportHeader);
		typeDate = decodeString4(typeDate);
		typeTimestamp = decodeString4(typeTimestamp);
		typeDatetime = decodeString4(typeDatetime);
		typeNumber = decodeString4(typeNumber);
		typeChar = decodeString4(typeChar);
		typeVarchar = decodeString4(typeVarchar);
		typeClob = decodeString4(typeClob);
		typeLong = decodeString4(typeLong);
		listSeparator = decodeString4(listSeparator);
		messageExportRows = decodeString4(messageExportRows);
		insertPrefix = decodeString4(insertPrefix);
		lineBreak = decodeString4(lineBreak);
		openParen = decodeString4(openParen);
		valuesClause = decodeString4(valuesClause);
		nullText = decodeString4(nullText);
		dateLiteralPrefix = decodeString4(dateLiteralPrefix);
		zeroDigit = decodeString4(zeroDigit);
		dateSeparator = decodeString4(dateSeparator);
		dateLiteralSuffix = decodeString4(dateLiteralSuffix);
		timePrefix = decodeString4(timePrefix);
		timeSeparator = decodeString4(timeSeparator);
		timeLiteralSuffix = decodeString4(timeLiteralSuffix);
		timestampSuffixA = decodeString4(timestampSuffixA);
		timestampFraction = decodeString4(timestampFraction);
		timestampSuffixB = decodeString4(timestampSuffixB);
		quote = decodeString4(quote);
		rowTerminator = decodeString4(rowTerminator);
		progressSuffix = decodeString4(progressSuffix);
		exportEnd = decodeString4(exportEnd);
		messageDoneRows = decodeString4(messageDoneRows);
		messageDoneRowsClip = decodeString4(messageDoneRowsClip);
		messageUpdateDebug = decodeString4(messageUpdateDebug);
		messageExecuteDebug = decodeString4(messageExecuteDebug);
		errorLogPrefix = decodeString4(errorLogPrefix);
		errorLogSeparator = decodeString4(errorLogSeparator);
		commentOpen = decodeString4(commentOpen);
		tableTypeTable = decodeString4(tableTypeTable);
		tableTypeView = decodeString4(tableTypeView);
		tableTypeSynonym = decodeString4(tableTypeSynonym);
		tableTypeSequence = decodeString4(tableTypeSequence);
		tableTypeSystem = decodeString4(tableTypeSystem);
		tableTypeGlobal = decodeString4(tableTypeGlobal);
		tableTypeAlias = decodeString4(tableTypeAlias);
		debugCatalogLabel = decodeString4(debugCatalogLabel);
		debugSchemaLabel = decodeString4(debugSchemaLabel);
		debugTableLabel = decodeString4(debugTableLabel);
		debugTypeLabel = decodeString4(debugTypeLabel);
		// The Class is looked up once and cached in loggerClass; a failed lookup becomes
		// NoClassDefFoundError, which fails initialisation of this class.
		Class class1 = loggerClass;
		if (class1 == null) {
			try {
				class1 = Class.forName("");
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError(e.getMessage());
			}
			loggerClass = class1;
		}
		LOG = Logger.getLogger(class1);

		// Fetch size for executors built afterwards.
		defaultFetchSize = 80;

		// Connection state starts empty; connection2 stays null until initConnection, and the
		// static open* and term methods check for that.
		connection2 = null;
		databaseUrl = null;
		databaseUser = null;
		databasePassword = null;
		databaseSchema = null;
		databaseVersionName = null;
		databaseVersion = 0;
		dataSource = null;
		foregroundColor = Color.BLACK;
		backgroundColor = Color.WHITE;
		// Created once, so named values survive across statements and executors.
		bindVariables = new HashMap();
	}
	// XOR-decodes a string constant
	private static String decodeString4(String name) {
		
		int length = name.length();
		char[] decodedName = new char[length];
		// Each character is transformed on its own, so the result has the same length as the
		// input.
		for (int x = 0; x < length; x++)
			decodedName[x] = (char) (name.charAt(x) ^ 0xfffe8882);
		return new String(decodedName);
		
	}
	// rethrows any exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Callers write throw rethrow(t) so the compiler sees a throw; the unchecked cast lets the
		// original Throwable, checked or not, propagate without wrapping.
		throw (T) thrown;
	}
	/**
	 * The one connection every executor prepares and runs on.
	 */
	protected static Connection connection2;
	protected static String databaseUrl;
	protected static String databaseUser;
	protected static String databasePassword;
	protected static String databaseSchema;
	protected static String databaseVersionName;
	/**
	 * Numeric version computed by initConnection, such as 12.1.
	 */
	protected static float databaseVersion;
	protected static ConnectionPoolDataSource dataSource;
	protected static int queryTimeout;
	protected static String catalogName;
	protected static Color foregroundColor;
	protected static Color backgroundColor;
	{
		// -1 marks no filter and no recorded time; this block runs before either constructor body.
		filterColumn = -1;
		filterOperator = -1;
		filterValue = null;
		currentRow = 0;
		executeDirectly = false;
		resultSet = null;
		resultSetMetaData = null;
		fetchSize = defaultFetchSize;
		convertNullToEmpty = false;
		bindValues = null;
		bindIndexes = null;
		startTime2 = -1;
		endTime2 = -1;
		operationName = null;
		suppressErrors = false;
	}
}
