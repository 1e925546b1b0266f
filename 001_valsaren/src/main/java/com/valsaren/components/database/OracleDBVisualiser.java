/*
 * Connects the generic database visualiser to Oracle. It fills a per-connection cache of objects,
 * columns and package procedures from the data dictionary, answers completion lookups from that
 * cache, checks statements for parse and compile errors, and copies DBMS_OUTPUT lines into the
 * editor. On initialise, loadTableLookups records which dictionary views and optional packages the
 * login can use, and mapTable and mapPackage later rewrite #NAME# and ~NAME~ markers in SQL text
 * from those two maps. startCachingDatabaseObjects fills the shared cache on a background thread,
 * and getObjectSubPartsInner reads it back, loading any entry it lacks on demand.
 */
package com.valsaren.components.database;

import com.valsaren.actions.ComponentAction;
import com.valsaren.components.CodeEditorPane;
import com.valsaren.components.DataSourceContainer;
import com.valsaren.components.DataTable;
import com.valsaren.components.EditorOutputGroupManager;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.SplitPane;
import com.valsaren.components.StandardPanel;
import com.valsaren.components.TextArea;
import com.valsaren.logging.Logging;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.StringIterator;
import com.valsaren.utils.Utilities;

import java.awt.Component;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

/**
 * Oracle subclass of DatabaseVisualiser, which reports isOracle as true and supplies Oracle
 * syntax, dictionary queries and DBMS_OUTPUT handling.
 */
public class OracleDBVisualiser extends DatabaseVisualiser
{
	/**
	 * Named after the Class held in the static visualiserClass, which the constructor resolves.
	 */
	final Logging logger;
	/**
	 * Stays null until isOtherOutputEnabled first reads the user property, then holds that answer.
	 */
	protected Boolean        dbmsOutput;
	/**
	 * Set by setupBrowser to the same object it stores in the inherited browserFramework; null
	 * before that.
	 */
	OracleBrowserFramework oBrowserFramework;
	/**
	 * Filled by loadTableLookups. The key is a dictionary view name with its first three letters
	 * cut off (ALL_TABLES gives _TABLES), and the value is the ALL_ or DBA_ view to use;
	 * PLAN_TABLE maps to itself.
	 */
	protected HashMap      tableLookup;
	/**
	 * Holds DBMS_METADATA and DBMS_JAVA, each mapped to itself, only when all_objects lists that
	 * package.
	 */
	protected HashMap      packageLookup;

	public OracleDBVisualiser(DataSourceContainer dataSource, VisualiserIdentification visualiserIdentification, BrowserManager browserManager)
	{
		// Delegates with the list pane shown.
		this(true, dataSource, visualiserIdentification, browserManager);
	}

	/**
	 * Builds the visualiser without querying the database; callers must still call initialise, as
	 * copy does, before the lookup maps are filled.
	 */
	public OracleDBVisualiser(boolean displayListPane, DataSourceContainer dataSource, VisualiserIdentification visualiserIdentification, BrowserManager browserManager)
	{
		super(displayListPane, dataSource, visualiserIdentification, browserManager);
		// The Class is resolved once and kept in the static field, so later instances skip
		// Class.forName.
		Class c = visualiserClass;
		if (c == null)
		{
			try
			{
				c = Class.forName("com.valsaren.components.database.OracleDBVisualiser");
			}
			catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
			visualiserClass = c;
		}
		this.logger = Logging.getLogger(c);
		this.dbmsOutput = null;
		this.oBrowserFramework = null;
		this.tableLookup = new HashMap();
		this.packageLookup = new HashMap();
		// Registers this instance with the browser manager it was given.
		browserManager.setVisualiser(this);
	}

	public void initialise()
	{
		super.initialise();
		// Fills tableLookup and packageLookup. Until this has run, mapTable turns any string
		// holding a #NAME# marker into null.
		loadTableLookups();
	}

	public void startCachingDatabaseObjects()
	{
		// Caches are keyed by the connection's toString, so visualisers whose connections print
		// the same text share one CachedObjectHandler, and only the first of them starts a load.
		String name = this.dataSource.getAvailableConnection().toString();
		this.logger.debug(new StringBuffer().append("Checking object cache for ").append(name).toString());
		this.cachedObjectHandler = ((CachedObjectHandler)this.caches.get(name));
		if (this.cachedObjectHandler == null)
		{
			this.logger.debug("No cache found, loading...");
			String loginUser = this.dataSource.getUserName();
			String displayUser = this.dataSource.getDefaultSchema();
			// The cache is named after the default schema when it is set and non-empty, otherwise
			// after the login user, in upper case; for example, login scott with no default schema
			// gives SCOTT.
			String user = (displayUser == null) || (displayUser.length() == 0) ? loginUser : displayUser;
			this.cachedObjectHandler = new CachedObjectHandler(user.toUpperCase());
			// Stored before the thread starts, so another visualiser on the same connection finds
			// this handler and sees it filled as the thread adds entries instead of loading a
			// second time.
			this.caches.put(name, this.cachedObjectHandler);
			// The load runs off the calling thread; any failure reaches the user only through the
			// error dialog.
			new Thread()
			{
				public void run()
				{
					try
					{
						long start = System.currentTimeMillis();
						String loginUser = OracleDBVisualiser.this.dataSource.getUserName();
						String displayUser = OracleDBVisualiser.this.dataSource.getDefaultSchema();
						// Passing null for both filters loads every visible object, user and
						// synonym. The login user's columns and package procedures follow, then
						// those of the default schema when it names a different user.
						OracleDBVisualiser.this.loadObjectDefintions(null, null);
						OracleDBVisualiser.this.loadTableAndViewDetails(loginUser.toUpperCase());
						OracleDBVisualiser.this.loadPackageDetailsForOwner(loginUser.toUpperCase());
						OracleDBVisualiser.this.cachedObjectHandler.addCacheLoadedFor(loginUser);
						if ((displayUser != null) && (displayUser.length() != 0) && (!loginUser.equalsIgnoreCase(displayUser)))
						{
							OracleDBVisualiser.this.loadTableAndViewDetails(displayUser.toUpperCase());
							OracleDBVisualiser.this.loadPackageDetailsForOwner(displayUser.toUpperCase());
							OracleDBVisualiser.this.cachedObjectHandler.addCacheLoadedFor(displayUser);
						}
						OracleDBVisualiser.this.cachedObjectHandler.updateUserCacheDetails();
						OracleDBVisualiser.this.cachedObjectHandler.printStats();
						long end = System.currentTimeMillis();
						// Elapsed time is logged in whole seconds after integer division, so 2500
						// ms logs as 2.
						OracleDBVisualiser.this.logger.debug(new StringBuffer().append("Cache Load Time = ").append((end - start) / 1000L).toString());
					}
					catch (Exception e)
					{
						ApplicationProperties.displayErrorDialog(e);
					}
				}
			}
			.start();
		}
	}

	/**
	 * Returns the number of rows added to the cache, and getObjectSubPartsInner treats zero as
	 * "nothing to retry". The four columns are type, owner, name and a fourth value that holds the
	 * target table for SYNONYM rows and NULL otherwise.
	 */
	protected int loadObjectDefintions(String owner, String objectName) throws SQLException, FetchingNonSelectStmtException, SqlException
	{
		int count = 0;
		DatabaseCursor cursor = new DatabaseCursor(this);
		try
		{
		// The all_users branch is dropped only when both owner and name are given, so a lookup by
		// name alone still returns USER rows, whose owner column holds the user name. Synonyms
		// that share their target's name are left out, and rows sort by type, name, target and
		// then owner.
		cursor
			.setSQL(new StringBuffer().append("SELECT object_type, ")
			.append("owner, ")
				.append("object_name, ")
				.append("NULL ")
				.append("FROM all_objects ")
				.append("WHERE object_type IN ")
				.append("('PACKAGE', 'TABLE', 'VIEW', 'SEQUENCE', 'PROCEDURE', 'FUNCTION') ")
				.append(owner == null ? "" : "AND owner = ? ")
				.append(objectName == null ? "" : "AND object_name = ? ")
				.append("UNION ")
				.append((owner != null) && (objectName != null) ? "" : "SELECT 'USER', username, NULL, NULL FROM all_users UNION ")
				.append("SELECT 'SYNONYM', owner, synonym_name, table_name ")
				.append("FROM all_synonyms ")
				.append("WHERE synonym_name != table_name ")
				.append(owner == null ? "" : "AND owner = ? ")
				.append(objectName == null ? "" : "AND synonym_name = ? ")
				.append("ORDER BY 1, 3, 4, 2")
				.toString());
		// Binds follow the placeholder order: objects part, then synonyms part
		if (owner != null)
			cursor.setBind(owner);
		if (objectName != null)
			cursor.setBind(objectName);
		if (owner != null)
			cursor.setBind(owner);
		if (objectName != null)
			cursor.setBind(objectName);
		while (cursor.fetchNext())
		{
			// The four getString calls read the columns in select-list order, matching the
			// argument order of addObjectDetails.
			this.cachedObjectHandler.addObjectDetails(cursor.getString(), cursor.getString(), cursor.getString(),
				cursor.getString());
			count++;
		}
		}
		finally
		{
			cursor.close();
		}
		return count;
	}

	/**
	 * Adds one column-name list per table or view of owner, or only for tableName when it is
	 * given. Both values are uppercased inside the SQL, so callers may pass any case.
	 */
	protected void loadTableAndViewDetails(String owner, String tableName) throws SQLException, FetchingNonSelectStmtException, SqlException
	{
		DatabaseCursor cursor = new DatabaseCursor(this);
		try
		{
		cursor.setSQL(new StringBuffer().append("SELECT DECODE(column_id, 1, table_name, NULL),")
			.append("column_name FROM ")
			.append("all_tab_columns WHERE owner = UPPER(?)")
				.append(tableName == null ? "" : " AND table_name = UPPER(?)")
				.append(" ORDER BY table_name, column_id")
				.toString());
		cursor.setBind(owner);
		if (tableName != null)
		{
			cursor.setBind(tableName);
		}
		int count = 0;
		String currentTable = "";
		Array columns = new Array();
		// The table name is only returned on the first column of each table
		while (cursor.fetchNext())
		{
			String tableValue = cursor.getString();
			if (tableValue != null)
			{
				// The count check skips the flush on the very first row, when columns is still
				// empty. Example: rows (EMP, ID), (null, NAME), (DEPT, ID) store EMP with [ID,
				// NAME] when the DEPT row arrives, and DEPT with [ID] after the loop.
				if (count > 0)
				{
					this.cachedObjectHandler.addTableOrViewColumns(currentTable, columns);
				}
				columns = new Array();
				currentTable = tableValue;
			}
			columns.addElement(cursor.getString());
			count++;
		}
		// Stores the last table's columns. When no rows came back, nothing is added.
		if (count > 0)
		{
			this.cachedObjectHandler.addTableOrViewColumns(currentTable, columns);
		}
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * Builds one CLOB in PL/SQL that lists every packaged procedure of owner with its argument
	 * text, then splits it in Java into per-package arrays of {name, "(args)"} pairs for the
	 * cache.
	 */
	public void loadPackageDetailsForOwner(String owner, String packageName) throws SQLException,
		FetchingNonSelectStmtException, SqlException
	{
		DatabaseCursor cursor = new DatabaseCursor(this);
		try
		{
		// Rows are sorted so that a package's procedures are adjacent and each procedure's
		// position-0 row sorts after its arguments. Rows without an argument name only set ret_val
		// and stay out of the argument list. A new package starts an '@owner|package|' block and
		// first closes the previous procedure with ')|'.
		cursor.setSQL(new StringBuffer().append("DECLARE\n")
			.append("ow_name  all_objects.owner%TYPE := UPPER(?);\n")
			.append(packageName == null ? "" : "pkg_name all_arguments.package_name%TYPE := UPPER(?);\n")
				.append("--\n")
				.append("params      VARCHAR2(2000);\n")
				.append("ret_val     VARCHAR2(100);\n")
				.append("--\n")
				.append("result      CLOB;\n")
				.append("--\n")
				.append("lastOwner   VARCHAR2(30) := '|';\n")
				.append("lastPkg     VARCHAR2(30) := '|';\n")
				.append("lastObj     VARCHAR2(30) := '|';\n")
				.append("--\n")
				.append("firstParam  BOOLEAN := FALSE;\n")
				.append("firstProc   BOOLEAN := TRUE;\n")
				.append("CURSOR proc_cursor IS\n")
				.append("SELECT DISTINCT owner, package_name, object_name name, position, ")
				.append("DECODE(argument_name, NULL, 2, 1) ret_type, ")
				.append("LTRIM(LOWER(argument_name) || ' ' || DECODE(argument_name, NULL, NULL, LOWER(in_out)) || ' ' || LOWER(data_type)) arg\n")
				.append("FROM ALL_ARGUMENTS\n")
				.append("WHERE owner = ow_name\n")
				.append(packageName == null ? "" : "AND package_name = pkg_name\n")
				.append("AND package_name IS NOT NULL\n")
				.append("ORDER BY owner, package_name, object_name, DECODE(position, 0, 1, 0), position;\n")
				.append("BEGIN\n")
				.append("FOR proc_rec IN proc_cursor LOOP\n")
				.append("IF (NOT lastOwner = proc_rec.owner) OR (NOT lastPkg = proc_rec.package_name) THEN\n")
				.append("lastOwner := proc_rec.owner;\n")
				.append("lastPkg   := proc_rec.package_name;\n")
				.append("lastObj   := '|';\n")
				.append("IF firstProc = FALSE THEN\n")
				.append("result := result || params || ')|';\n")
				.append("END IF;\n")
				.append("firstProc := TRUE;\n")
				.append("result := result || '@' || proc_rec.owner||'|'||proc_rec.package_name||'|';\n")
				.append("END IF;\n")
				.append("--\n")
				.append("IF(lastObj != proc_rec.name) THEN\n")
				.append("lastObj := proc_rec.name;\n")
				.append("IF firstProc = FALSE THEN\n")
				.append("result := result || params || ')|';\n")
				.append("ELSE\n")
				.append("firstProc := FALSE;\n")
				.append("END IF;\n")
				.append("params := proc_rec.name || '|(';\n")
				.append("firstParam := TRUE;\n")
				.append("END IF;\n")
				.append("ret_val := NULL;\n")
				.append("IF proc_rec.ret_type = 2 THEN\n")
				.append("ret_val := proc_rec.arg;\n")
				.append("ELSE\n")
				.append("IF firstParam = FALSE THEN\n")
				.append("params := params || ', ';\n")
				.append("ELSE\n")
				.append("firstParam := FALSE;\n")
				.append("END IF;\n")
				.append("params := params || proc_rec.arg;\n")
				.append("END IF;\n")
				.append("--\n")
				.append("END LOOP;\n")
				.append("IF LENGTH(result) > 1 THEN\n")
				.append("result := result || params || ')';\n")
				.append("END IF;\n")
				.append("? := result;\n")
				.append("END;")
				.toString());
		cursor.setBind(owner);
		if (packageName != null)
		{
			cursor.setBind(packageName);
		}
		// The out CLOB placeholder is the last bind, one past the inputs: index 2 when only owner
		// is bound, 3 when packageName is bound as well.
		cursor.registerOutClob(packageName == null ? 2 : 3);
		cursor.execute();
		Clob outClob = cursor.getOutClob(packageName == null ? 2 : 3);
		// A null or empty CLOB gives null, and then nothing is cached.
		String result = (outClob == null) || (outClob.length() == 0L) ? null : outClob.getSubString(1L, (int)outClob.length());
		if (result != null)
		{
			// Each block is "owner|package|proc|(args)|proc|(args)..."
			String[] blocks = result.substring(1).split("@");
			for (int i = 0; i < blocks.length; i++)
			{
				// Example block after the leading '@' is dropped: "OWN|PKG|GET_X|(p_id in
				// number)|RUN|()" splits into OWN, PKG, GET_X, "(p_id in number)", RUN, "()".
				// index starts at 1 to take PKG.
				String[] parts = blocks[i].split("\\|");
				int index = 1;
				String pkg = parts[(index++)];
				Array array = new Array();
				// split drops the trailing empty element left by the ')|' that precedes the next
				// '@', so from index 2 the parts come as name and argument pairs.
				for (; index < parts.length; index += 2)
				{
					array.addElement(new String[] { parts[index], parts[(index + 1)] });
				}
				// The entry is cached under the owner argument rather than the owner text found in
				// the block.
				this.cachedObjectHandler.addPackageProcs(owner, pkg, array);
			}
		}
		}
		finally
		{
			cursor.close();
		}
	}

	/**
	 * Maps each non-null column name, uppercased, to its index and delegates; for example {"id",
	 * null, "Name"} gives ID→0 and NAME→2.
	 */
	public Array getBestRowIdentifier(String fromTable, String[] columnNames)
	{
		HashMap columns = new HashMap();
		for (int index = 0; index < columnNames.length; index++)
		{
			if (columnNames[index] != null)
			{
				columns.put(columnNames[index].toUpperCase(), new Integer(index));
			}
		}
		return getBestRowIdentifier(fromTable, columns);
	}

	/**
	 * Wraps convertToCopyString's text in TO_DATE and picks the format mask from the characters
	 * present: a '/' adds 'dd/mm/yyyy' and a ':' adds ' hh24:mi:ss', so text holding both yields
	 * TO_DATE('<text>', 'dd/mm/yyyy hh24:mi:ss').
	 */
	public String convertToStatementValue(Date date)
	{
		com.valsaren.utils.StringBuilder builder = new com.valsaren.utils.StringBuilder();
		String copyString = convertToCopyString(date);
		builder.append("TO_DATE('");
		builder.append(copyString);
		if (copyString.indexOf('/') != -1)
		{
			builder.append("', 'dd/mm/yyyy");
		}
		if (copyString.indexOf(':') != -1)
		{
			builder.append(" hh24:mi:ss");
		}
		builder.append("')");
		return builder.toString();
	}

	/**
	 * Returns the column indexes of the first identifier group whose columns all appear in
	 * columnNames. It tries ROWID first, then the primary key, then each unique index in name
	 * order, and returns an empty Array when no group fits.
	 */
	public Array getBestRowIdentifier(String fromTable, HashMap columnNames)
	{
		// The second column names the group and serves as its key, so each unique index forms its
		// own group, prefixed IDX_.
		String sql = "SELECT 1 ord, 'ROWID' name, 'ROWID' column_name FROM dual UNION ALL SELECT 2, 'PKEY', cc.column_name FROM all_constraints c, all_cons_columns cc WHERE cc.owner = c.owner AND cc.constraint_name = c.constraint_name AND c.constraint_type = 'P' AND c.table_name = ? AND c.owner = ? UNION ALL SELECT 3, 'IDX_' || i.index_name, c.column_name FROM all_indexes i, all_ind_columns c WHERE c.index_name = i.index_name AND i.uniqueness = 'UNIQUE' AND i.table_name = ? AND i.owner = ? ORDER BY 1, 2";
		boolean allEqual = true;
		Array columns = new Array();
		DatabaseCursor cursor = null;
		try
		{
			cursor = new DatabaseCursor(this);
			cursor.setSQL(sql);
			// The table is uppercased and bound with the selected schema, and each pair is bound
			// twice because both dictionary branches take table and owner.
			String schema = getCurrentlySelectedSchema();
			String tbl = fromTable.toUpperCase();
			cursor.setBind(tbl);
			cursor.setBind(schema);
			cursor.setBind(tbl);
			cursor.setBind(schema);
			String name = "";
			boolean next = cursor.fetchNext();
			while (next)
			{
				// A new group name discards the columns gathered for the previous group and starts
				// matching afresh.
				if (!name.equals(cursor.getString(2)))
				{
					name = cursor.getString(2);
					allEqual = true;
					columns.removeAll();
				}
				if (allEqual)
				{
					// A column not found in columnNames ends matching for this group, but fetching
					// goes on so that the next group can be tried.
					Integer value = (Integer)columnNames.get(cursor.getString(3));
					if (value != null)
						columns.addElement(value);
					else
						allEqual = false;
				}
				next = cursor.fetchNext();
				// Fetching stops once a group has matched completely. Example: with ROWID at index
				// 0, the first group gives [0]. Without ROWID but with primary key ID at index 1,
				// the ROWID row fails and the PKEY group gives [1].
				if ((next) && (!name.equals(cursor.getString(2))) && (allEqual))
					next = false;
			}
		}
		catch (Exception e)
		{
			ApplicationProperties.displayErrorDialog(e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		// When the last group read failed, allEqual is false and an empty Array is returned. A
		// query with no rows returns the still-empty columns list.
		return allEqual ? columns : new Array();
	}

	public String getPseudoColumnName()
	{
		return "ROWID";
	}

	/**
	 * Returns the index of the first column named ROWID, ignoring case, or -1 when there is none.
	 */
	public int getPseudoIdentifier(String tableName, String[] columnNames)
	{
		for (int i = 0; i < columnNames.length; i++)
		{
			if ("ROWID".equalsIgnoreCase(columnNames[i]))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Uppercased because it is bound into dictionary queries, such as those in
	 * getBestRowIdentifier and showCreateErrors, that compare owner with '='.
	 */
	public String getCurrentlySelectedSchema()
	{
		return this.currentlySelectedSchema == null ? null : this.currentlySelectedSchema.toUpperCase();
	}

	/**
	 * Concatenation is an infix operator here, which is why isAppendCharAFunction returns false.
	 */
	public String getAppendChar()
	{
		return "||";
	}

	public String getChrChar()
	{
		return "CHR";
	}

	public String getQuoteChar()
	{
		return "'";
	}

	/**
	 * The escape equals the quote itself: SQL escapes a quote inside a literal by doubling it.
	 */
	public String getQuoteEscapeChar()
	{
		return "'";
	}

	public long getMaxStringSize()
	{
		return 2000L;
	}

	public boolean isAppendCharAFunction()
	{
		return false;
	}

	/**
	 * Adds the listed class names, each mapped to itself, on top of the superclass entries.
	 */
	protected void addSaveableClassNames()
	{
		super.addSaveableClassNames();
		String[] names =
			{
			"ORACLE.SQL.OPAQUE", "oracle.sql.ROWID", "oracle.sql.CHAR", "ORACLE.SQL.CLOB" };
		for (int i = 0; i < names.length; i++)
		{
			this.saveableClassNames.put(names[i], names[i]);
		}
	}

	/**
	 * Builds both lookup maps, preferring DBA_ views when they exist. If the chosen DBA_ view
	 * cannot be read, it rebuilds the table map from ALL_ views only.
	 */
	private void loadTableLookups()
	{
		DatabaseCursor cursor = null;
		try
		{
			int hasDba = 0;
			cursor = new DatabaseCursor(this);
			// MAX picks the DBA_ view over the ALL_ view when both exist, because DBA sorts after
			// ALL; ALL_TABLES and DBA_TABLES both give key _TABLES, which then maps to DBA_TABLES.
			cursor
				.setSQL("SELECT SUBSTR(object_name, 4), MAX(object_name) FROM all_objects WHERE object_name IN ('ALL_TAB_COLUMNS','ALL_ARGUMENTS','ALL_COL_COMMENTS','ALL_CONS_COLUMNS','ALL_CONSTRAINTS', 'ALL_DB_LINKS','ALL_IND_COLUMNS','ALL_IND_EXPRESSIONS', 'ALL_INDEXES','ALL_OBJECTS','ALL_SEQUENCES','ALL_SOURCE','ALL_SYNONYMS','ALL_TAB_COMMENTS','ALL_TAB_PRIVS','ALL_TABLES', 'ALL_TRIGGER_COLS','ALL_TRIGGERS','ALL_TYPES','ALL_VIEWS', 'DBA_TAB_COLUMNS','DBA_ARGUMENTS','DBA_COL_COMMENTS','DBA_CONS_COLUMNS','DBA_CONSTRAINTS', 'DBA_DB_LINKS','DBA_IND_COLUMNS','DBA_INDEXES','DBA_OBJECTS','DBA_SEQUENCES', 'DBA_SOURCE','DBA_SYNONYMS','DBA_TAB_COMMENTS','DBA_TAB_PRIVS','DBA_TABLES', 'DBA_TRIGGER_COLS','DBA_TRIGGERS','DBA_TYPES','DBA_VIEWS') AND object_type = 'VIEW' GROUP BY SUBSTR(object_name, 4)UNION SELECT object_name, object_name FROM all_objects WHERE object_name = 'PLAN_TABLE'");
			String dbaTable = null;
			while (cursor.fetchNext())
			{
				String objectName = cursor.getString(2);
				// Any DBA_ value sets hasDba, and dbaTable keeps the last DBA_ name fetched, which
				// is used below as the probe.
				if (objectName.substring(0, 3).equalsIgnoreCase("DBA"))
				{
					hasDba = 1;
					dbaTable = objectName;
				}
				this.tableLookup.put(cursor.getString(1), cursor.getString(2));
			}
			cursor
				.setSQL("SELECT object_name, object_name FROM all_objects WHERE object_name in ('DBMS_METADATA', 'DBMS_JAVA') AND object_type = 'PACKAGE'");
			while (cursor.fetchNext())
			{
				this.packageLookup.put(cursor.getString(1), cursor.getString(2));
			}
			// The same cursor was reused through setSQL for both queries above and is closed here
			// before a new cursor runs the probe.
			cursor.close();
			if (hasDba != 0)
			{
				// Check the DBA views are actually readable, otherwise fall back to the ALL views
				cursor = new DatabaseCursor(this);
				cursor.setSQL(new StringBuffer().append("SELECT * FROM ").append(dbaTable == null ? "DBA_TABLES" : dbaTable).toString());
				// A failing select means the DBA_ view is listed but cannot be read, so the map is
				// cleared of every entry and rebuilt from ALL_ views and PLAN_TABLE with the same
				// query minus the DBA_ names.
				try
				{
					cursor.executeQuery();
					cursor.close();
				}
				catch (Exception e)
				{
					cursor.close();
					cursor
						.setSQL("SELECT SUBSTR(object_name, 4), MAX(object_name) FROM all_objects WHERE object_name IN ('ALL_TAB_COLUMNS','ALL_ARGUMENTS','ALL_COL_COMMENTS','ALL_CONS_COLUMNS','ALL_CONSTRAINTS', 'ALL_DB_LINKS','ALL_IND_COLUMNS','ALL_IND_EXPRESSIONS', 'ALL_INDEXES','ALL_OBJECTS','ALL_SEQUENCES','ALL_SOURCE','ALL_SYNONYMS','ALL_TAB_COMMENTS','ALL_TAB_PRIVS','ALL_TABLES', 'ALL_TRIGGER_COLS','ALL_TRIGGERS','ALL_TYPES','ALL_VIEWS') AND object_type = 'VIEW' GROUP BY SUBSTR(object_name, 4)UNION SELECT object_name, object_name FROM all_objects WHERE object_name = 'PLAN_TABLE'");
					this.tableLookup.clear();
					while (cursor.fetchNext())
					{
						this.tableLookup.put(cursor.getString(1), cursor.getString(2));
					}
					cursor.close();
				}
			}
		}
		catch (Exception e)
		{
			// Any other failure is shown to the user, and the maps keep whatever was filled before
			// it.
			ApplicationProperties.displayErrorDialog(e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	public void setupBrowser()
	{
		try
		{
			this.oBrowserFramework = new OracleBrowserFramework(this, this.browserManager, this.visualiserIdentification);
			this.browserFramework = this.oBrowserFramework;
			// The list tab is filled only for visualisers built with displayListPane true.
			if (this.displayListPane)
			{
				this.browserFramework.populateListTab();
			}
		}
		catch (Exception e)
		{
			ApplicationProperties.displayErrorDialog(e);
		}
	}

	public DatabaseVisualiser copy(VisualiserIdentification visualiserIdentification)
	{
		// The copy shares the data source but gets its own BrowserManager. initialise is called
		// here because the constructor does not load the lookup maps.
		OracleDBVisualiser newVisualiser = new OracleDBVisualiser(this.dataSource, visualiserIdentification,
			new BrowserManager());
		newVisualiser.initialise();
		return newVisualiser;
	}

	public void setConnection(Connection connection)
	{
		// Runs once per data source: it returns as soon as either compatibility field is already
		// set.
		if ((this.dataSource.compatabilityVersion != null) || (this.dataSource.compatabilityVersionNumber != 0.0F))
			return;
		DatabaseCursor cursor = null;
		try
		{
			cursor = new DatabaseCursor(this);
			// The PL/SQL keeps the compatibility text up to its second dot, so a value shaped like
			// 1.2.3 gives 1.2; without a second dot, the whole string is converted.
			cursor
				.setSQL("DECLARE\n  position     NUMBER(3);\n  compat       VARCHAR2(30);\n  compatNumber NUMBER;\n  version      VARCHAR2(30);\nBEGIN\n  dbms_utility.db_version(version, compat);\n  position := INSTR(compat, '.', 1, 2);\n  IF position > 0 THEN\n    compatNumber := SUBSTR(compat, 1, position - 1);\n  ELSE\n    compatNumber := compat;\n  END IF;\n  ? := compat;\n  ? := compatNumber;\nEND;");
			// The two out binds are numbered in placeholder order: the text first, then the
			// number.
			cursor.registerOutString(1);
			cursor.registerOutFloat(2);
			cursor.execute();
			this.dataSource.compatabilityVersion = cursor.getOutString(1);
			this.dataSource.compatabilityVersionNumber = cursor.getOutFloat(2);
		}
		catch (Exception localException)
		{
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	public boolean isOracle()
	{
		return true;
	}

	/**
	 * Parses the statement in the database without running it through the editor, and returns a
	 * SqlException carrying the parse message, or null when parsing succeeded or the check itself
	 * failed.
	 */
	public SqlException findError(String p_Sql, String p_DirtySql, CodeEditorPane p_Editor, int p_AdditionalOffset)
	{
		SqlException newException = null;
		DatabaseCursor cursor = null;
		try
		{
			Array statementParts = new Array();
			// The dirty text, when given, is parsed in place of p_Sql.
			String sql = p_DirtySql == null ? p_Sql : p_DirtySql;
			// The statement is passed to DBMS_SQL.PARSE in chunks of 255 characters
			double fractionalParts = sql == null ? 0.0D : sql.length() == 0 ? 0.0D : sql.length() / 255.0;
			// parts is the length divided by 255 and rounded up, or 0 for null or empty text.
			// Example: 600 characters give 2.35, so 3 chunks of 255, 255 and 90 characters are
			// bound as elements 1 to 3.
			int parts = fractionalParts == Math.floor(fractionalParts) ? (int)fractionalParts : (int)Math.ceil(fractionalParts);
			for (int a = 0; a < parts; a++)
			{
				statementParts.addElement(sql.substring(a * 255, Math.min(sql.length(), (a + 1) * 255)));
			}
			StringBuffer buf = new StringBuffer(
				"DECLARE\n  sql_table  dbms_sql.varchar2s;\n  cur        INTEGER;\n  returnPos  NUMBER(5) := -1;\nBEGIN\n  BEGIN\n    cur := dbms_sql.open_cursor;\n    --\n");

			for (int a = 0; a < parts; a++)
			{
				// Each placeholder appends one element, so the chunks land in the table in bind
				// order.
				buf.append("    sql_table(NVL(sql_table.LAST, 0)+1) := ?;\n");
			}

			// On failure, the handler captures SQLERRM and DBMS_SQL.LAST_ERROR_POSITION. returnPos
			// stays -1 when PARSE succeeds, and the cursor is closed on both paths.
			buf
				.append("    --\n    DBMS_SQL.PARSE(cur, sql_table, sql_table.FIRST, sql_table.LAST, FALSE, DBMS_SQL.NATIVE);\n    DBMS_SQL.CLOSE_CURSOR (cur);\n    EXCEPTION\n      WHEN OTHERS THEN\n        ? := SQLERRM;\n        returnPos := dbms_sql.last_error_position;\n  END;\n  dbms_sql.close_cursor(cur);\n  ? := returnPos;\nEND;\n");
			cursor = new DatabaseCursor(this);
			cursor.setSQL(buf.toString());
			for (int a = 0; a < parts; a++)
			{
				cursor.setBind(statementParts.getElement(a));
			}
			cursor.registerOutString();
			cursor.registerOutInt();
			cursor.execute(false);
			// The two out binds follow the chunk binds, so they sit at parts + 1 and parts + 2.
			String message = cursor.getOutString(parts + 1);
			int position = cursor.getOutInt(parts + 2);
			// Only a reported position produces an exception. The caret goes to the editor start
			// plus position plus p_AdditionalOffset, so a start of 100, position 7 and offset 0
			// give 107.
			if (position != -1)
			{
				Object obj = ComponentAction.getCurrentComponent();
				if (p_Editor != null)
				{
					p_Editor.setCaretPosition(((CodeEditorPane)obj).getStartPosition() + position + p_AdditionalOffset);
				}
				newException = new SqlException(message);
			}
		}
		catch (Exception localException)
		{
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return newException;
	}

	/**
	 * Reads buffered DBMS_OUTPUT lines on a background thread and appends each one to the text
	 * area that the group manager holds for the editor panel.
	 */
	public void dumpOtherOutput(EditorOutputGroupManager p_GroupManager, StandardPanel p_EditorPanel)
	{
		EditorOutputGroupManager groupManager = p_GroupManager;
		StandardPanel editorPanel = p_EditorPanel;
		new Thread(new Runnable()
		{
			public void run()
			{
				DatabaseCursor cursor = null;
				try
				{
					cursor = new DatabaseCursor(OracleDBVisualiser.this);
					cursor.setSQL("BEGIN dbms_output.get_line(?, ?); END;");
					String line = new String();
					int status = 0;
					// GET_LINE sets status 0 when it returned a line, and any other status ends
					// the loop. Both out binds are registered again before each execute.
					while (status == 0)
					{
						cursor.registerOutString();
						cursor.registerOutInt();
						cursor.execute();
						line = cursor.getOutString();
						status = cursor.getOutInt();
						if (status == 0)
						{
							// The text area is looked up for each line. With no manager or no
							// area, lines are still read and dropped, which still empties the
							// server buffer.
							TextArea dbmsOutputTextArea = groupManager == null ? null : groupManager
								.getTextArea(editorPanel);
							if (dbmsOutputTextArea != null)
								dbmsOutputTextArea.append(new StringBuffer().append(line).append("\n").toString());
						}
					}
					cursor.close();
				}
				catch (Exception e)
				{
					ApplicationProperties.displayErrorDialog(e);
				}
				finally
				{
					if (cursor != null)
						cursor.close();
				}
			}
		})
			.start();
	}

	public Map getObjectSubParts(String owner, String object, String retCase)
	{
		// Starts at depth 0, which allows one reload and retry.
		return getObjectSubPartsInner(owner, object, retCase, 0);
	}

	/**
	 * Returns a map from display text to inserted text. Case conversion, used throughout, prefers
	 * lower, then upper, then initCapString when convToMixed is set, and otherwise keeps the
	 * stored name.
	 */
	public Map getObjectSubPartsInner(String owner, String objectName, String retCase, int depth)
	{
		Array ownersObjects;
		HashMap map = new HashMap();
		// An empty or null name lists every cached object, each keyed and valued by its converted
		// name.
		if (objectName == null || objectName.length() <= 0)
		{
			for (CachedObjectHandler.CachedObjectDefinition definition : (Collection<CachedObjectHandler.CachedObjectDefinition>)cachedObjectHandler.allObjects.values())
			{
				String displayName =
						!cachedObjectHandler.convToLower ? !cachedObjectHandler.convToUpper ?
								!cachedObjectHandler.convToMixed ? definition.name : Utilities.initCapString(definition.name)
								: definition.name.toUpperCase()
								: definition.name.toLowerCase();
				map.put(displayName, displayName);
			}
			return map;
		}

		String upperName = objectName.toUpperCase();
		// When the cache returns an owner list for the name, the name is treated as an owner and
		// that owner's objects are listed.
		if ((ownersObjects = cachedObjectHandler.getOwnersObjects(upperName)) != null)
		{
			for (int i1 = 0; i1 < ownersObjects.length(); i1++)
			{
				CachedObjectHandler.CachedObjectDefinition element =
						(CachedObjectHandler.CachedObjectDefinition)ownersObjects.getElement(i1);
				String displayName =
						!cachedObjectHandler.convToLower ? !cachedObjectHandler.convToUpper ?
								!cachedObjectHandler.convToMixed ? element.name : Utilities.initCapString(element.name)
								: element.name.toUpperCase()
								: element.name.toLowerCase();
				map.put(displayName, displayName);
			}
			return map;
		}

		Array objectDefinition = cachedObjectHandler.getObjectDefinition(owner == null ? null : owner.toUpperCase(), upperName);
		if (objectDefinition == null)
		{
			// Not cached yet: load the definition and retry once
			try
			{
				// An empty load returns the empty map. Otherwise, depth 0 recurses once with depth
				// 1; at depth 1 the load still runs, but the empty map is returned, so there is at
				// most one retry.
				if (loadObjectDefintions(owner == null ? null : owner.toUpperCase(), objectName == null ? null : objectName
						.toUpperCase()) <= 0
						|| depth >= 1)
					return map;
				return getObjectSubPartsInner(owner, objectName, retCase, depth + 1);
			}
			catch (Exception e)
			{
				ApplicationProperties.displayErrorDialog(e);
			}

			return map;
		}

		// Prefer the selected schema, then the login user, then SYS, then the first match
		String currentlySelectedSchema = getCurrentlySelectedSchema();
		CachedObjectHandler.CachedObjectDefinition definition =
				objectDefinition.length() == 1 ? (CachedObjectHandler.CachedObjectDefinition)objectDefinition.getElement(0) : null;
		for (int i1 = 0; (definition == null) && (i1 < objectDefinition.length()); i1++)
		{
			if (currentlySelectedSchema
				.equalsIgnoreCase(((CachedObjectHandler.CachedObjectDefinition)objectDefinition.getElement(i1)).owner))
			{
				definition = (CachedObjectHandler.CachedObjectDefinition)objectDefinition.getElement(i1);
			}
		}
		if (definition == null)
		{
			String userName = this.dataSource.getUserName();
			// The login-user pass is skipped when that user is the selected schema, because that
			// schema was already searched.
			if (!userName.equalsIgnoreCase(currentlySelectedSchema))
			{
				for (int i1 = 0; (definition == null) && (i1 < objectDefinition.length()); i1++)
				{
					if (userName
						.equalsIgnoreCase(((CachedObjectHandler.CachedObjectDefinition)objectDefinition.getElement(i1)).owner))
					{
						definition = (CachedObjectHandler.CachedObjectDefinition)objectDefinition.getElement(i1);
					}
				}
			}
			if (definition == null)
			{
				for (int i1 = 0; (definition == null) && (i1 < objectDefinition.length()); i1++)
				{
					if ("SYS".equalsIgnoreCase(((CachedObjectHandler.CachedObjectDefinition)objectDefinition.getElement(i1)).owner))
					{
						definition = (CachedObjectHandler.CachedObjectDefinition)objectDefinition.getElement(i1);
					}
				}
			}
		}
		if ((definition == null) && (objectDefinition.length() > 0))
		{
			definition = (CachedObjectHandler.CachedObjectDefinition)objectDefinition.getElement(0);
		}
		if (definition != null)
		{
			// Columns of a table or view are loaded on first use, and each column maps to itself
			// after case conversion.
			if (("TABLE".equalsIgnoreCase(definition.type)) || ("VIEW".equalsIgnoreCase(definition.type)))
			{
				try
				{
					if (definition.parts == null)
					{
						loadTableAndViewDetails(definition.owner, definition.name);
					}
					for (int i1 = 0; i1 < definition.parts.length(); i1++)
					{
						String element = (String)definition.parts.getElement(i1);
						String key = !cachedObjectHandler.convToLower ? !cachedObjectHandler.convToUpper ?
								!cachedObjectHandler.convToMixed ? element : Utilities.initCapString(element) : element
								.toUpperCase() : element.toLowerCase();
						map.put(key, key);
					}
				}
				catch (Exception e)
				{
					ApplicationProperties.displayErrorDialog(e);
				}
			}
			else if ("PACKAGE".equalsIgnoreCase(definition.type))
			{
				try
				{
					if (definition.parts == null)
					{
						loadPackageDetailsForOwner(definition.owner, definition.name);
					}
					for (int i1 = 0; i1 < definition.parts.length(); i1++)
					{
						String[] element = (String[])definition.parts.getElement(i1);
						// For packages, the key joins the procedure name and its argument text
						// while the value is the name alone; GET_X with "(p_id in number)" under
						// convToLower gives key "get_x(p_id in number)" and value "get_x".
						String key = new StringBuffer().append(element[0]).append(element[1]).toString();
						map.put(!cachedObjectHandler.convToLower ? !cachedObjectHandler.convToUpper ? !cachedObjectHandler.convToMixed ? key
								: Utilities.initCapString(key) : key.toUpperCase() : key.toLowerCase(), !cachedObjectHandler.convToLower ?
								!cachedObjectHandler.convToUpper ? !cachedObjectHandler.convToMixed ? element[0] : Utilities
										.initCapString(element[0]) : element[0].toUpperCase() : element[0].toLowerCase());
					}
				}
				catch (Exception e)
				{
					ApplicationProperties.displayErrorDialog(e);
				}
			}
		}
		return map;
	}

	public boolean supportsCatalogs()
	{
		return false;
	}

	public boolean supportsSchemas()
	{
		return true;
	}

	public DatabaseCursor getCatalogCursor() throws SQLException
	{
		// Returns null, matching supportsCatalogs returning false.
		return null;
	}

	/**
	 * Scans the statement text for a DBMS_OUTPUT. call outside quotes and comments, enables output
	 * when one is found, and returns whether it found one.
	 */
	public boolean containsOtherOutput(DatabaseCursor cursor)
	{
		boolean found = false;
		String sql = cursor.getSQL();
		// Only statements whose getStmtType is 3 are scanned; any other type returns false without
		// enabling output.
		if ((sql != null) && (cursor.getStmtType() == 3))
		{
			int inComment = 0;
			int inSingleQuote = 0;
			int inDoubleQuote = 0;
			// The bytes use the default charset and are compared as ASCII: 34 is a double quote,
			// 39 a single quote, 47 a slash, 42 an asterisk, 92 a backslash, 13 and 10 are line
			// ends, and 100 and 68 are d and D.
			byte[] bytes = sql.getBytes();
			int length = bytes.length;
			int pos = 0;

			while ((!found) && (pos < length))
			{
				if ((inComment == 0) && (inSingleQuote == 0) && (inDoubleQuote == 0))
				{
					if (bytes[pos] == 34 && (pos == 0 || bytes[(pos - 1)] != 92))
					{
						inDoubleQuote = 1;
					}
					else if (bytes[pos] == 39 && (pos == 0 || bytes[(pos - 1)] != 92))
					{
						inSingleQuote = 1;
					}
					else if (bytes[pos] == 47 && pos < length - 1 && bytes[(pos + 1)] == 42)
					{
						inComment = 1;
					}
					else if (bytes[pos] == 47 && pos < length - 1 && bytes[(pos + 1)] == 47)
					{
						while ((pos < length) && (bytes[pos] != 13) && (bytes[pos] != 10))
							pos++;
					}
					else if (((bytes[pos] == 100) || (bytes[pos] == 68)) && (pos < length - 12))
						found = new String(bytes, pos, 12).equalsIgnoreCase("DBMS_OUTPUT.");
				}
				else if (inComment != 0 && bytes[pos] == 42 && pos < length - 1 && bytes[(pos + 1)] == 47)
				{
					inComment = 0;
					pos++;
				}
				else if (inDoubleQuote != 0 && bytes[pos] == 34 && pos < length - 1 && bytes[(pos + 1)] == 34)
					pos++;
				else if (inSingleQuote != 0 && bytes[pos] == 39 && pos < length - 1 && bytes[(pos + 1)] == 39)
					pos++;
				else if (inDoubleQuote != 0 && bytes[pos] == 34 && (pos == 0 || bytes[(pos - 1)] != 92))
					inDoubleQuote = 0;
				else if (bytes[pos] == 39 && (pos == 0 || bytes[(pos - 1)] != 92))
				{
					inSingleQuote = 0;
				}
				pos++;
			}
		}

		if (found)
		{
			// A match turns on server output so that dumpOtherOutput has lines to read.
			enableDBMSOutput();
		}
		return found;
	}

	public String getOtherOutputTerm()
	{
		return "DBMS_Output";
	}

	public void enableDBMSOutput()
	{
		DatabaseCursor cursor = null;
		try
		{
			cursor = new DatabaseCursor(this);
			// Enables the buffer with a size of 999999 and then saves YES in the user property
			// that isOtherOutputEnabled reads.
			cursor.setSQL("BEGIN DBMS_OUTPUT.ENABLE(999999); END;");
			cursor.execute();
			cursor.close();
			ApplicationProperties.setUserProperty("sql_editor.other_output_enable", "YES");
		}
		catch (Exception e)
		{
			ApplicationProperties.displayErrorDialog(e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	public void disableDBMSOutput()
	{
		DatabaseCursor cursor = null;
		try
		{
			cursor = new DatabaseCursor(this);
			cursor.setSQL("BEGIN DBMS_OUTPUT.DISABLE; END;");
			cursor.execute();
			cursor.close();
			// Saves NO in the same property after disabling the buffer.
			ApplicationProperties.setUserProperty("sql_editor.other_output_enable", "NO");
		}
		catch (Exception e)
		{
			ApplicationProperties.displayErrorDialog(e);
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
	}

	public boolean isOtherOutputEnabled()
	{
		// The property is read only on the first call. When it says YES, output is also enabled on
		// the server, and later calls return the stored answer.
		if (this.dbmsOutput == null)
		{
			this.dbmsOutput =
					new Boolean(ApplicationProperties.getDefaultedUserProperty("sql_editor.other_output_enable")
						.equalsIgnoreCase("YES"));
			if (this.dbmsOutput.booleanValue())
			{
				enableDBMSOutput();
			}
		}
		return this.dbmsOutput.booleanValue();
	}

	public void disableOtherOutput()
	{
		// The generic other-output calls delegate to the DBMS_OUTPUT methods.
		disableDBMSOutput();
	}

	public void enableOtherOutput()
	{
		enableDBMSOutput();
	}

	public DatabaseCursor getSchemaCursor() throws SQLException
	{
		String sql = "SELECT username FROM all_users ORDER BY 1";
		// Returns the cursor without executing it; the caller fetches from it and closes it.
		DatabaseCursor cursor = new DatabaseCursor(this);
		cursor.setSQL(sql);
		return cursor;
	}

	/**
	 * After a CREATE of a function, procedure, package or trigger, reads all_errors for that
	 * object into table and reports whether any errors exist.
	 */
	public boolean showCreateErrors(CodeEditorPane pane, DataTable table, String sql, int lineOffset)
	{
		boolean hasErrors = false;
		String errorSql =
				new StringBuffer().append("SELECT line + 1 + ")
					.append(pane.getCaretToLineNumber(pane.getStartPosition()) + lineOffset)
					.append(" line, position, text \"Error Message\" FROM all_errors WHERE owner = ? AND name = ? AND type = ? ORDER BY sequence")
					.toString();
		String[] binds = new String[3];
		binds[0] = getCurrentlySelectedSchema();
		binds[1] = null;
		StringIterator iterator = new StringIterator(sql);
		iterator.setIdentifierExtras(getIdentifierExtras());
		String keyword = iterator.hasNext() ? iterator.nextString() : null;
		// The table is cleared first, so earlier errors disappear even when the statement is not a
		// checked CREATE.
		table.setModel(new DefaultTableModel());
		if ("CREATE".equalsIgnoreCase(keyword))
		{
			String word = iterator.hasNext() ? iterator.nextString() : null;
			// OR REPLACE is consumed so that word holds the object type.
			if ("OR".equalsIgnoreCase(word))
			{
				String replaceKeyword = iterator.hasNext() ? iterator.nextString() : null;
				word = iterator.hasNext() ? iterator.nextString() : null;
			}
			if ((word.equalsIgnoreCase("FUNCTION")) || (word.equalsIgnoreCase("PROCEDURE"))
				|| (word.equalsIgnoreCase("PACKAGE")) || (word.equalsIgnoreCase("TRIGGER")))
			{
				String objectType = word;
				String name = iterator.hasNext() ? iterator.nextString() : "";
				binds[1] = name.toUpperCase();
				// For PACKAGE BODY the name token reads BODY, so the next token becomes the name
				// and the type becomes PACKAGE BODY.
				if (("PACKAGE".equalsIgnoreCase(objectType)) && ("BODY".equalsIgnoreCase(name)))
				{
					binds[1] = (iterator.hasNext() ? iterator.nextString() : "").toUpperCase();
					objectType = new StringBuffer().append(objectType).append(" BODY").toString();
				}
				// For a quoted name, the token after the opening quote is used, uppercased.
				if ("\"".equals(binds[1]))
				{
					binds[1] = (iterator.hasNext() ? iterator.nextString() : "").toUpperCase();
					String quoted = iterator.hasNext() ? iterator.nextString() : null;
				}
				// A '.' after the name marks schema.name, so the token after it replaces the name;
				// it is taken as written, or uppercased when it is quoted.
				if (".".equals(iterator.hasNext() ? iterator.nextString() : null))
				{
					String qualified = iterator.hasNext() ? iterator.nextString() : "";
					binds[1] = qualified;
					if ("\"".equals(qualified))
					{
						binds[1] = (iterator.hasNext() ? iterator.nextString() : "").toUpperCase();
						String closingQuote = iterator.hasNext() ? iterator.nextString() : null;
						String trailing = iterator.hasNext() ? iterator.nextString() : null;
					}
				}
				binds[2] = objectType.toUpperCase();
				DatabaseCursor cursor = new DatabaseCursor(this);
				try
				{
					cursor.setSQL(errorSql);
					cursor.setBind(binds[0]);
					cursor.setBind(binds[1]);
					cursor.setBind(binds[2]);
					cursor.executeQuery(false);
					// Any row means compile errors. The table runs the same query with the same
					// binds to show them, and the nearest enclosing SplitPane gets its lock slider
					// set to 1.
					if (cursor.fetchNext())
					{
						hasErrors = true;
						table.executeQuery(errorSql, binds, 2);
						ApplicationProperties.displayDelayedMessage("Compiled with errors");
						Component parent = pane.getParent();
						while ((parent != null) && (!(parent instanceof SplitPane)))
							parent = parent.getParent();
						if ((parent != null) && ((parent instanceof SplitPane))
							&& (((SplitPane)parent).getLockSlider() != 1))
							((SplitPane)parent).setLockSlider(1);
					}
					else
					{
						ApplicationProperties.displayDelayedMessage("Created successfully");
					}
				}
				catch (Exception e)
				{
					ApplicationProperties.displayErrorDialog(e);
				}
				finally
				{
					if (cursor != null)
						cursor.close();
				}
			}
		}
		return hasErrors;
	}

	/**
	 * Characters that StringIterator accepts inside identifiers, handed over through
	 * getIdentifierExtras, as in showCreateErrors.
	 */
	public static final char[] EXTRA_IDENTIFIERS =
		{ '_', '.', '#', '$' };
	/**
	 * Shared by all instances and set by the first constructor call; used to name the logger.
	 */
	static Class visualiserClass;

	public char[] getIdentifierExtras()
	{
		return EXTRA_IDENTIFIERS;
	}

	/**
	 * Returns p_IfSql when packageLookup holds p_MapString and p_ElseSql otherwise; neither array
	 * is passed through mapPackage here.
	 */
	protected String[] mapProcIf(String p_MapString, String[] p_IfSql, String[] p_ElseSql)
	{
		return (String)this.packageLookup.get(p_MapString) == null ? p_ElseSql : p_IfSql;
	}

	protected String mapTableIf(String p_MapString, String p_MapResult, String p_IfSql, String p_ElseSql)
	{
		// The if branch is used only when the lookup value equals p_MapResult ignoring case; key
		// _TABLES with result DBA_TABLES picks the DBA-based SQL. Both branches go through
		// mapTable.
		String value = (String)this.tableLookup.get(p_MapString);
		return (value != null) && (value.equalsIgnoreCase(p_MapResult)) ? mapTable(p_IfSql) : mapTable(p_ElseSql);
	}

	protected String[] mapTable(String[] p_StringsToMap)
	{
		// Maps the array in place and returns the same array, whose entries may become null.
		for (int a = 0; a < p_StringsToMap.length; a++)
		{
			p_StringsToMap[a] = mapTable(p_StringsToMap[a]);
		}
		return p_StringsToMap;
	}

	/**
	 * Replaces each #NAME# marker with its entry from the table lookup. An unknown
	 * marker empties the string, in which case null is returned.
	 */
	protected String mapTable(String p_StringToMap)
	{
		// Example: with _TABLES mapped to ALL_TABLES, "SELECT * FROM #_TABLES#" becomes "SELECT *
		// FROM ALL_TABLES". hash1 is then moved so the next search starts just after the inserted
		// text.
		int hash1 = p_StringToMap.indexOf('#', 0);
		while (hash1 != -1)
		{
			// A '#' that is the last character, or that has no closing '#', is left in the text.
			if (hash1 < p_StringToMap.length() - 1)
			{
				int hash2 = p_StringToMap.indexOf('#', hash1 + 1);
				if (hash2 != -1)
				{
					String mappedString = (String)this.tableLookup.get(p_StringToMap.substring(hash1 + 1, hash2));
					if (mappedString != null)
					{
						p_StringToMap =
								new StringBuffer().append(p_StringToMap.substring(0, hash1)).append(mappedString)
									.append(p_StringToMap.substring(hash2 + 1)).toString();
						hash1 += mappedString.length() - 1;
					}
					else
					{
						// Once the string is empty, the search from hash1 + 1 finds nothing, so
						// the loop ends and null is returned.
						p_StringToMap = "";
					}
				}
			}
			hash1 = p_StringToMap.indexOf('#', hash1 + 1);
		}
		return p_StringToMap.length() == 0 ? null : p_StringToMap;
	}

	public String isTableMapped(String p_Table)
	{
		// Returns the view name stored for the key, or null when loadTableLookups found none.
		return (String)this.tableLookup.get(p_Table);
	}

	/**
	 * Replaces each ~NAME~ marker with its entry from the package lookup. An unknown
	 * package turns the string into a query reporting the missing package.
	 */
	protected String mapPackage(String p_StringToMap)
	{
		int hash1 = p_StringToMap.indexOf('~', 0);
		while (hash1 != -1)
		{
			if (hash1 < p_StringToMap.length() - 1)
			{
				int hash2 = p_StringToMap.indexOf('~', hash1 + 1);
				if (hash2 != -1)
				{
					String searchString = p_StringToMap.substring(hash1 + 1, hash2);
					String mappedString = (String)this.packageLookup.get(searchString);
					if (mappedString != null)
					{
						p_StringToMap =
								new StringBuffer().append(p_StringToMap.substring(0, hash1)).append(mappedString)
									.append(p_StringToMap.substring(hash2 + 1)).toString();
						hash1 += mappedString.length() - 1;
					}
					else
					{
						// The whole string becomes a query that reports the unknown package. The
						// name came from between two markers, so the new text holds no '~' and the
						// loop ends.
						p_StringToMap =
								new StringBuffer()
									.append("SELECT 'This feature is not supported for this database/user.' Error FROM dual UNION ALL SELECT 'Requires access to the ")
									.append(searchString).append(" database package' Error FROM dual").toString();
					}
				}
			}
			hash1 = p_StringToMap.indexOf('~', hash1 + 1);
		}
		return p_StringToMap.length() == 0 ? null : p_StringToMap;
	}

	protected String[] mapPackage(String[] p_StringsToMap)
	{
		for (int a = 0; a < p_StringsToMap.length; a++)
		{
			p_StringsToMap[a] = mapPackage(p_StringsToMap[a]);
		}
		return p_StringsToMap;
	}

	protected String[] mapTablePackage(String[] p_StringsToMap)
	{
		for (int a = 0; a < p_StringsToMap.length; a++)
		{
			// Table markers are mapped first, and an entry that became null skips package mapping.
			p_StringsToMap[a] = mapTable(p_StringsToMap[a]);
			if (p_StringsToMap[a] != null)
				p_StringsToMap[a] = mapPackage(p_StringsToMap[a]);
		}
		return p_StringsToMap;
	}
}
