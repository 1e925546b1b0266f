/*
 * Adapts a database cursor to a Swing table model that caches fetched rows in memory and loads
 * them in blocks. executeQuery resets the model, opens a fresh cursor with an optional user filter
 * appended as a WHERE clause, binds values and runs it. It then reads column metadata with
 * loadCursorSpec and loads the first block with applyCursor. After that, getValueAt pulls the next
 * block whenever the last cached row is read, until the cursor is exhausted and closed. The
 * metadata arrays, indexed from zero over the cursor's 1-based columns, drive getColumnClass,
 * setColumnWidths and the primary key lookup.
 */
package com.valsaren.components.table;

import com.valsaren.Messages;
import com.valsaren.components.DataSourceContainer;
import com.valsaren.components.DataTable;
import com.valsaren.components.FetchingNonSelectStmtException;
import com.valsaren.components.RunnableTask;
import com.valsaren.components.SqlParserInterface;
import com.valsaren.components.database.DatabaseCursor;
import com.valsaren.components.database.DatabaseVisualiser;
import com.valsaren.components.database.SqlException;
import com.valsaren.components.database.VisualiserIdentification;
import com.valsaren.utils.ApplicationProperties;
import com.valsaren.utils.Array;
import com.valsaren.utils.StringIterator;
import com.valsaren.utils.SwingUtils;

import java.awt.Component;
import java.awt.Rectangle;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JViewport;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class is overriden so that it can model a cursor from a database.  This
 * model takes the column widths from the database and allows access to other
 * information about the columns from a database.  This model allows a way
 * to insert a cacheing mechanism around the data.
 */
public class SqlTableModel extends TableModelSortInterface implements AdjustingTableModel
{
	/**
	 * Open cursor for the current query; set to null once every row has been fetched, so later
	 * code must not assume it is still present.
	 */
	protected DatabaseCursor cursor = null;
	protected String sqlStatement;
	protected String[] columnNames = null;
	protected int numberOfColumns = 0;
	protected boolean allDataLoaded = false;
	protected DataTable parentTable = null;    // a reference to the parent table
	protected String filterName = null;
	protected boolean blankOutTableBeforeRunning = false;
	/**
	 * Each element is one row as an Object[] of numberOfColumns values; getRowCount is simply its
	 * length.
	 */
	protected Array cachedRows = new Array();
	protected int[] columnTypes = null;
	protected int[] columnWidths = null;
	protected int[] columnPrecision = null;
	protected int[] columnScale = null;
	protected boolean[] columnNullable = null;
	protected String[] columnClassNames = null;
	protected Object[] columnData = null;
	protected boolean[] columnEditable = null;
	protected boolean[] columnInWhere = null;
	/**
	 * -1 means columnData holds no row.
	 */
	protected int columnDataForRow = -1;
	/**
	 * When true, one loadBlockOfData call fetches to the end of the cursor instead of stopping
	 * after a block.
	 */
	protected boolean loadAllData;
	protected long executeTime = 0;
	protected long executionStartTime = 0;
	protected long executionEndTime = 0;
	/**
	 * Optional per-column maps from a fetched value's string form to the value shown; a null entry
	 * leaves that column's values unchanged.
	 */
	protected Array replacementValues = null;
	protected VisualiserIdentification visualiserIdentification = null;
	protected Array changeCmds = new Array(50);
	protected int[] primaryKeyColumns = null;
	/**
	 * Index of the column reported by getPseudoIdentifier, or -1 before loadPrimaryKeyColumns
	 * runs.
	 */
	protected int psuedoColumn = -1;
	protected String fromTable = null;
	protected String fromTableAlias = null;
	/**
	 * SQL copied from the cursor by loadCursorSpec, so it is still available after the cursor has
	 * been closed.
	 */
	protected String sql = null;

	// holds class type for field values
	static Class objectClass;
	/**
	 * Class objects resolved lazily by getTypeClass and shared by every instance.
	 */
	static Class booleanClass;
	static Class integerClass;
	static Class longClass;
	static Class floatClass;
	static Class doubleClass;
	static Class bigDecimalClass;
	static Class stringClass;
	static Class rowidStringClass;
	static Class dateClass;
	static Class timeClass;
	static Class oracleTimestampClass;
	static Class timestampClass;
	static Class byteArrayClass;
	static Class blobClass;


	/**
	 * Protected method to reset the model.
	 */
	protected void resetModel()
	{
		// Closing the old cursor first releases it before a new query replaces it; the row cache
		// and metadata arrays are then discarded so that loadCursorSpec reloads them.
		if (cursor != null)
		{
			cursor.close();
			cursor = null;
		}
		cachedRows = new Array(50);
		numberOfColumns = 0;
		allDataLoaded = false;
		columnTypes = null;
		columnNullable = null;
		columnData = null;
		columnWidths = null;
		columnDataForRow = -1;
		columnNames = null;
		executeTime = 0;
		executionStartTime = 0;
		executionEndTime = 0;
		fromTable = null;
		fromTableAlias = null;
	}

	/**
	 * This constructs a SqlTableModel with a given visualiser, parentTable,
	 * whether to blank out the table before running and whether to load all data.
	 */
	public SqlTableModel(
		VisualiserIdentification visualiserIdentification,
		DataTable parentTable,
		boolean blankOutTableBeforeRunning,
		boolean loadAllData)
	{
		this.parentTable = parentTable;
		this.blankOutTableBeforeRunning = blankOutTableBeforeRunning;
		this.loadAllData = loadAllData;
		this.visualiserIdentification = visualiserIdentification;
	}

	/**
	 * This constructs a SqlTableModel with a given visualiser, parentTable and
	 * whether to blank out the table before running.  It does not load all data immediately.
	 */
	public SqlTableModel(
		VisualiserIdentification visualiserIdentification,
		DataTable parentTable,
		boolean blankOutTableBeforeRunning)
	{
		// loadAllData keeps its default of false, so rows are fetched in blocks.
		this.parentTable = parentTable;
		this.blankOutTableBeforeRunning = blankOutTableBeforeRunning;
		this.visualiserIdentification = visualiserIdentification;
	}

	/**
	 * get the parent table associated with this SqlTableModel
	 */
	public DataTable getParentTable()
	{
		return parentTable;
	}

	/**
	 * get the cursor associated with this table model
	 */
	public DatabaseCursor getCursor()
	{
		return cursor;
	}


	/**
	 * get the sql statement
	 */
	public String getSQL()
	{
		// After the last block is loaded the cursor is null, so the SQL captured in loadCursorSpec
		// is returned instead.
		return cursor == null ? sql : cursor.getSQL();
	}

	/**
	 * set the filter for this table model
	 */
	public void setFilterName(String name)
	{
		filterName = name;
	}


	/**
	 * Hook called by setValueAt before a cell is overwritten; it does nothing in this class.
	 */
	protected void rowChanged(int row) {

	}

	/**
	 * This sets the column widths of the attached table
	 */
	public void setColumnWidths(int autoColumnWidthType)
	{
		// 2: size to header and all rows
		if (autoColumnWidthType == 2)
		{
			// sort out the column sizes
			TableColumnModel columnModel = parentTable.getColumnModel();

			for (int i = 0; i < numberOfColumns; i++)
			{
				int maxWidth = 20;
				if (i < columnModel.getColumnCount())
				{
					TableColumn column = columnModel.getColumn(i);
					Component comp =
						column
							.getHeaderRenderer()
							.getTableCellRendererComponent(
							null,
							column.getHeaderValue(),
							false,
							false,
							0,
							0);
					maxWidth = comp.getPreferredSize().width;
					TableCellRenderer renderer =
						parentTable.getDefaultRenderer(
							this.getColumnClass(i));

					// A StandardDefaultTableCellRenderer component is fetched once and then reused
					// through setValue for each row, instead of asking the renderer for a
					// component per row.
					if (comp instanceof StandardDefaultTableCellRenderer)
					{
						if (this.getRowCount() > 0)
						{
							comp =
								(DefaultTableCellRenderer) renderer.getTableCellRendererComponent(
									parentTable,
									this.getValueAt(0, 0),
									false,
									false,
									0,
									0);
						}
					}

					// getRowCount is re-read on every pass, and getValueAt on the last cached row
					// loads another block, so this loop keeps extending until all data is loaded.
					for (int row = 0; row < this.getRowCount(); row++)
					{
						if (comp instanceof StandardDefaultTableCellRenderer)
							((StandardDefaultTableCellRenderer) comp).setValue(
								this.getValueAt(row, i));
						else
							comp =
								renderer.getTableCellRendererComponent(
									parentTable,
									this.getValueAt(row, i),
									false,
									false,
									row,
									i);
						maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
					}

					// Timestamp columns get extra room from getDateTimeEditWidthPadding, which is
					// 0 here.
					if (Timestamp.class.isAssignableFrom(this.getColumnClass(i)))
						maxWidth += getDateTimeEditWidthPadding();
					column.setPreferredWidth(Math.min(800, maxWidth + 5));
				}
			}
		}
		else
			// 1: size to header and the first few rows
			if (autoColumnWidthType == 1)
			{
				// sort out the column sizes
				TableColumnModel columnModel = parentTable.getColumnModel();

				for (int i = 0; i < numberOfColumns; i++)
				{
					int maxWidth = 20;
					if (i < columnModel.getColumnCount())
					{
						TableColumn column = columnModel.getColumn(i);
						Component comp =
							column
								.getHeaderRenderer()
								.getTableCellRendererComponent(
								null,
								column.getHeaderValue(),
								false,
								false,
								0,
								0);
						maxWidth = comp.getPreferredSize().width;

						// The renderer is picked from the first row's runtime class when that
						// value is non-null; otherwise it falls back to the declared column class.
						Object value = getValueAt(0, i);
						TableCellRenderer renderer =
							value != null
								? parentTable.getDefaultRenderer(
									value.getClass())
								: parentTable.getDefaultRenderer(
									this.getColumnClass(i));

						if (comp instanceof StandardDefaultTableCellRenderer)
						{
							if (this.getRowCount() > 0)
							{
								comp =
									(StandardDefaultTableCellRenderer)
										renderer.getTableCellRendererComponent(
										parentTable,
										this.getValueAt(0, 0),
										false,
										false,
										0,
										0);
							}
						}

						// Columns wider than 100 characters sample 6 rows, others 20. Rows past
						// the end are harmless because getValueAt returns null for them.
						for (int row = 0;
							row
								< (this.getColumnWidthInChars(i) > 100
								? 6
								: 20);
							row++)
						{
							if (comp instanceof StandardDefaultTableCellRenderer)
								((StandardDefaultTableCellRenderer) comp).setValue(
									this.getValueAt(row, i));
							else
							{
								value = getValueAt(row, i);
								// Each non-null value is drawn with the default renderer for its
								// own runtime class, so mixed types within a column are measured
								// as they would be shown.
								comp =
									value == null
										? renderer
												.getTableCellRendererComponent(
											parentTable,
											value,
											false,
											false,
											row,
											i)
										: parentTable
												.getDefaultRenderer(
											value.getClass())
												.getTableCellRendererComponent(
											parentTable,
											value,
											false,
											false,
											row,
											i);
							}
							maxWidth = Math.max(comp.getPreferredSize().width, maxWidth);
						}

						if (Timestamp.class.isAssignableFrom(this.getColumnClass(i)))
							maxWidth += getDateTimeEditWidthPadding();
						column.setPreferredWidth(Math.min(200, maxWidth + 5));
					}
				}
			}
	}

	protected int getDateTimeEditWidthPadding()
	{
		return 0;
	}

	/**
	 * This inserts an empty row into the cached rows and
	 * finally calls the fireTableRowsInserted method.
	 */
	protected void insertRowInCache(int r)
	{
		Object[] columns = new Object[numberOfColumns];
		// A row of -1 inserts at the top. The new row holds numberOfColumns nulls.
		int index = r == -1 ? 0 : r;
		cachedRows.insertAt(index, columns);
		fireTableRowsInserted(index, index);
	}

	/**
	 * This deletes a row from the cached rows and then fires the
	 * fireTableRowsDeleted method.
	 */
	protected void deleteRowFromCache(int r)
	{
		cachedRows.removeElement(r);
		fireTableRowsDeleted(r, r);
	}
	
	protected void setFromTable(String table)
	{
		fromTable = table;
	}

	protected void setFromTableAlias(String alias)
	{
		fromTableAlias = alias;
	}
	
	protected String findFromTable()
	{
		// Scans the SQL for the first FROM that is not inside round, curly or square brackets,
		// comments or quotes, and records the table and alias only when the FROM names a single
		// table.
		SqlParserInterface parserExtension = new SqlParserInterface()
		{
			int inRBracket = 0;
			int inCBracket = 0;
			int inSBracket = 0;

			public int process(Vector binds,
			HashMap replacementValues,
			char chars[],
			StringBuffer newChars,
			boolean inComment,
			boolean inQuotes,
			int i)
			{
				if (inComment || inQuotes)
				{
					return i;
				}
				if (chars[i] == '{')
				{
					inCBracket++;
				}
				else if (chars[i] == '}')
				{
					inCBracket--;
				}
				else if (chars[i] == '(')
				{
					inRBracket++;
				}
				else if (chars[i] == ')')
				{
					inRBracket--;
				}
				else if (chars[i] == '[')
				{
					inSBracket++;
				}
				else if (chars[i] == ']')
				{
					inSBracket--;
				}
				else if ((inRBracket == 0) && (inSBracket == 0) && (inCBracket == 0) && !inComment && !inQuotes
						&& (Character.isLetterOrDigit(chars[i]) || chars[i] == '_'))
				{
					int k;
					for (k = i+1; k < chars.length && 
							(Character.isLetterOrDigit(chars[k]) || chars[k] == '_'); k++) 
					{
						;
					}
					String n = new String(chars, i, k-i);
					i = k - 1;
					if ("FROM".equalsIgnoreCase(n))
					{
						// Tokens are read starting just after FROM, using the visualiser's
						// identifier extras to decide which characters belong to a name.
						StringIterator iterator = new StringIterator(chars, i + 1, chars.length);
						iterator.setIdentifierExtras(visualiserIdentification.getVisualiser().getIdentifierExtras());
						String firstString = (iterator.hasNext() ? iterator.nextString() : null);
						String secondString = (iterator.hasNext() ? iterator.nextString() : null);
						// A "." second token means the name is qualified, as in "hr.emp e": the
						// first token becomes "emp" and the second becomes "e".
						if (".".equals(secondString))
						{
							firstString = (iterator.hasNext() ? iterator.nextString() : null);
							secondString = (iterator.hasNext() ? iterator.nextString() : null);
						}
						if ("AS".equalsIgnoreCase(secondString))
						{
							secondString = (iterator.hasNext() ? iterator.nextString() : null);
						}
						// Join keywords and the comma are stored in upper case and looked up with
						// toUpperCase, so the match ignores case.
						String alias = secondString;
						HashMap strings = new HashMap();
						String[] strs = {",", "LEFT", "RIGHT", "JOIN", "OUTER", "INNER", "CROSS", "FULL", "NATURAL", "PARTITIONED", "STRAIGHT_JOIN"}; // must be in upper case
						for (int m = 0; m < strs.length; m++)
						{
							strings.put(strs[m], strs[m]);
						}
						// join keywords mean there is no single from table
						if (secondString == null || strings.get(secondString.toUpperCase()) == null)
						{
							secondString = (iterator.hasNext() ? iterator.nextString() : null);
							if (secondString == null || strings.get(secondString.toUpperCase()) == null)
							{
								// just use the first string
								setFromTable(firstString);
								setFromTableAlias(alias);
							}
						}
						// exit is set only after the first top-level FROM has been handled.
						exit = true;
						return i;
					}
				}
				return i;
			}
		};
		// Reads the sql field, so loadCursorSpec must assign it before calling this. If no single
		// table is found, the previous fromTable is returned, which is null after resetModel.
		DataSourceContainer.parseSql(parserExtension, visualiserIdentification.getVisualiser(), sql, null, null);
		return fromTable;
	}
	
	protected void loadPrimaryKeyColumns(String tableName)
	{
		// find primary key colums		
		Array primaryKeys = visualiserIdentification.getVisualiser().getBestRowIdentifier(fromTable, columnNames);
		psuedoColumn = visualiserIdentification.getVisualiser().getPseudoIdentifier(fromTable, columnNames);
		if (primaryKeys.length() > 0)
		{
			primaryKeyColumns = new int[primaryKeys.length()];
			for (int j = 0; j < primaryKeys.length(); j++) 
			{
				primaryKeyColumns[j] = ((Integer)primaryKeys.getElement(j)).intValue();
			}
			return;
		}
		int count = 0;
		for (int i = 0; i < columnInWhere.length; i++) 
		{
			if (columnInWhere[i] && i != psuedoColumn)
			{
				count++;
			}
		}
		primaryKeyColumns = new int[count];
		int primIdx = 0;
		for (int i = 0; i < columnInWhere.length; i++) 
		{
			if (columnInWhere[i] && i != psuedoColumn)
			{
				primaryKeyColumns[primIdx++] = i;
			}
		}
	}
	
	public void loadAllData()
	{
		// Stops once a pass adds no rows without finishing, for example when a fetch error is
		// shown in a dialog, so a failing cursor cannot loop forever.
		while (!allDataLoaded)
		{
			int before = getRowCount();
			loadBlockOfData();
			if (!allDataLoaded && getRowCount() == before)
				break;
		}
	}

	protected void loadBlockOfData()
	{
		if (!allDataLoaded)
		{
			try
			{
				int rows = 0;

				// In block mode the loop stops after 51 fetched rows, because rows is tested
				// before each fetch while it is at most 50.
				while (loadAllData || rows <= 50)
				{
					if (!cursor.fetchNext())
					{
						break;
					}
					rows++;
					// The column count is re-read from the cursor on every row, replacing any
					// value set by overrideColumnCount.
					numberOfColumns = cursor.getColumnCount();
					Object[] rowData = new Object[numberOfColumns];
					for (int column = 0; column < numberOfColumns; column++)
					{
						// load the data into the cache
						Object value = cursor.getObject(column + 1);
						// A value the cursor reports as SQL NULL is stored as null even when the
						// driver returns an object for it.
						if (cursor.wasNull() && value != null)
							value = null;
						if (replacementValues != null
							&& replacementValues.getElement(column) != null)
						{
							// A value missing from the column's map becomes null, because
							// HashMap.get returns null; a null value is looked up under the null
							// key.
							rowData[column] =
								((HashMap) replacementValues.getElement(column)).get(value == null ? null : value.toString());
						}
						else
							rowData[column] = value;
					}
					cachedRows.addElement(rowData);
				}

				// A full block means more rows may remain, so the cursor stays open. A result of
				// exactly 51 rows is finished by the next call, which fetches nothing.
				if (rows > 50 && !loadAllData)
					return;

				allDataLoaded = true;
				if(getRowCount()==0){
					ApplicationProperties.displayCursorSizeMessage(Messages.getString("SqlTableModel.NoRowsReturned"));
				}
				else
				{
				   ApplicationProperties.displayCursorSizeMessage(getRowCount()
					+ Messages.getString("SqlTableModel._RowsReturned"));
				}
				// Once every row is cached the cursor is closed and dropped; later reads come only
				// from cachedRows.
				cursor.close();
				cursor = null;
			}
			catch (Exception e)
			{
				// Any failure while fetching is shown in a dialog and leaves allDataLoaded false,
				// with the rows fetched so far kept.
				ApplicationProperties.displayErrorDialog(e);
			}
		}
	}

	public DatabaseCursor getNewCursor(DatabaseVisualiser dbVisualiser)
	{
		// Overriding this method changes the cursor type used by executeQuery.
		return new DatabaseCursor(dbVisualiser);
	}

	/**
	 * This executes a query using the passed in SQL statement
	 */
	public boolean executeQuery(
		String SQLStatement,
		String dirtySQLStmt,
		String[] bindValues,
		int statementId)
		throws SQLException, SqlException, FetchingNonSelectStmtException
	{
		return executeQuery(SQLStatement, dirtySQLStmt, bindValues, statementId, null);
	}

	public boolean executeQuery(
		String SQLStatement,
		String dirtySQLStmt,
		String[] bindValues,
		int statementId,
		Array replacementValues)
		throws SQLException, SqlException, FetchingNonSelectStmtException
	{
		// Closes any previous cursor and clears the cached rows and metadata before the new query
		// starts.
		resetModel();

		this.replacementValues = replacementValues;

		sqlStatement = SQLStatement;

		try
		{
			cursor = getNewCursor(visualiserIdentification.getVisualiser());
			// A background job runs the query on its own thread: hand it the cursor, as
			// ExecutableEditor does for other statements, so cancelling the job cancels the query.
			if (Thread.currentThread() instanceof RunnableTask)
				((RunnableTask) Thread.currentThread()).setDatabaseCursor(cursor);
		}
		catch (Exception e)
		{
			ApplicationProperties.displayErrorDialog(e);
		}
		// The filter text comes from the user property named by filterName and is appended as "
		// WHERE " plus the text, both to the executed SQL and to the display SQL.
		String filterText = (filterName == null ? null : ApplicationProperties.getUserProperty(filterName));
		// Only the display SQL has a trailing semicolon removed, so that the appended WHERE clause
		// follows the statement text directly.
		if (dirtySQLStmt != null && dirtySQLStmt.substring(dirtySQLStmt.length()-1).equals(";"))
		{
			dirtySQLStmt = dirtySQLStmt.substring(0,dirtySQLStmt.length()-1);
		}
		if (cursor.setSQL(sqlStatement + (filterText == null ? "" : " WHERE " + filterText), 
			dirtySQLStmt + (filterText == null ? "" : " WHERE " + filterText)))
		{

			// Bind values are skipped when the statement contains the localized not-supported
			// message text.
			if (SQLStatement.indexOf(
				Messages.getString("SqlTableModel.FeatureIsNotSupported"))
				== -1)
			{
				for (int i = 1; bindValues != null && i <= bindValues.length; i++)
				{
					cursor.setBind(bindValues[i - 1]);
				}
			}

			// Blanking swaps an empty DefaultTableModel into the parent table while the query
			// runs.
			if (blankOutTableBeforeRunning)
				parentTable.setModel(new DefaultTableModel());
			numberOfColumns = 0;
			cachedRows = new Array(50);
			allDataLoaded = false;
			// The statement is executed before loadCursorSpec reads its metadata and before
			// applyCursor fetches the first block.
			cursor.executeQuery();
			loadCursorSpec();
			applyCursor();
			return true;
		}
		else
		{
			// When setSQL refuses the statement, the status message is cleared and false tells the
			// caller nothing was run.
			ApplicationProperties.displayMessage(""); // blank it
			return false;
		}
	}

	/**
	 * Loads the first block, sizes columnData to the current column count and then notifies
	 * listeners that the whole table changed.
	 */
	public void applyCursor() throws SQLException
	{
		allDataLoaded = false;
		loadBlockOfData();
		columnData = new Object[numberOfColumns];
		columnDataForRow = -1;
		fireTableChanged(null);
	}

	public long getExecuteQueryTime()
	{
		// Reading the timing also loads the cursor metadata if it has not yet been read, because
		// the times are copied there.
		if (columnNames == null)
			loadCursorSpec();
		return executeTime;
	}

	public long getExecutionStartTime()
	{
		if (columnNames == null)
			loadCursorSpec();
		return executionStartTime;
	}

	public long getExecutionEndTime()
	{
		if (columnNames == null)
			loadCursorSpec();
		return executionEndTime;
	}

	public void close() throws SQLException
	{
		if (cursor != null)
		{
			cursor.close();
			cursor = null;
		}
	}

	protected void finalize() throws Throwable
	{
		if (cursor != null)
			close();
		super.finalize();
	}

	public String getColumnName(int column)
	{
		if (columnNames == null)
			loadCursorSpec();
		// A null column label is shown as an empty header.
		return columnNames[column] != null ? columnNames[column] : "";
	}

	public Class getColumnClass(int column)
	{
		// Metadata is loaded on first use. Types that getTypeClass does not map fall back to
		// Object.
		if (columnTypes == null)
			loadCursorSpec();
		Class columnClass = getTypeClass(column, columnTypes[column]);
		if (columnClass == null)
		{
			if (objectClass == null)
			{
				try { objectClass = Class.forName("java.lang.Object"); }
				catch(ClassNotFoundException f) { throw new NoClassDefFoundError(f.getMessage()); }
			}
			columnClass = objectClass;
		}
		return columnClass;
	}
	
	/**
	 * Maps a java.sql.Types code to a value class, resolving each class once and caching it in a
	 * static field. Types listed at the end, and any unknown code, return null.
	 */
	protected Class getTypeClass(int column, int colType)
	{
		switch (colType)
		{
			case Types.NUMERIC :
			case Types.DECIMAL :
			{
				if (bigDecimalClass == null)
				{
					try { bigDecimalClass = Class.forName("java.math.BigDecimal"); }
					catch(ClassNotFoundException f) { throw new NoClassDefFoundError(f.getMessage()); }
				}
				return bigDecimalClass;
			}

			case Types.BOOLEAN :
			case Types.BIT :
			{
				if (booleanClass == null)
				{
					try { booleanClass = Class.forName("java.lang.Boolean"); }
					catch(ClassNotFoundException f) { throw new NoClassDefFoundError(f.getMessage()); }
				}
				return booleanClass;
			}

			case Types.BIGINT :
			{
				if (longClass == null)
				{
					try { longClass = Class.forName("java.lang.Long"); }
					catch(ClassNotFoundException f) { throw new NoClassDefFoundError(f.getMessage()); }
				}
				return longClass;
			}

			case Types.SMALLINT :
			case Types.TINYINT :
			case Types.INTEGER :
			{
				if (integerClass == null)
				{
					try { integerClass = Class.forName("java.lang.Integer"); }
					catch(ClassNotFoundException f) { throw new NoClassDefFoundError(f.getMessage()); }
				}
				return integerClass;
			}

			case Types.REAL :
			case Types.FLOAT :
			{
				if (floatClass == null)
				{
					try { floatClass = Class.forName("java.lang.Float"); }
					catch(ClassNotFoundException f) { throw new NoClassDefFoundError(f.getMessage()); }
				}
				return floatClass;
			}

			case Types.DOUBLE :
			{
				if (doubleClass == null)
				{
					try { doubleClass = Class.forName("java.lang.Double"); }
					catch(ClassNotFoundException f) { throw new NoClassDefFoundError(f.getMessage()); }
				}
				return doubleClass;
			}

			case Types.LONGVARBINARY :
			case Types.VARBINARY :
			case Types.BINARY :
			{
				if (byteArrayClass == null)
				{
					try { byteArrayClass = Class.forName("[B"); }
					catch(ClassNotFoundException f) { throw new NoClassDefFoundError(f.getMessage()); }
				}
				return byteArrayClass;
			}

			case Types.LONGVARCHAR :
			case Types.VARCHAR :
			case Types.CHAR :
			case Types.CLOB :
			{
				if (stringClass == null)
				{
					try { stringClass = Class.forName("java.lang.String"); }
					catch(ClassNotFoundException f) { throw new NoClassDefFoundError(f.getMessage()); }
				}
				return stringClass;
			}

			case Types.DATE :
			{
				if (dateClass == null)
				{
					try { dateClass = Class.forName("java.sql.Date"); }
					catch(ClassNotFoundException f) { throw new NoClassDefFoundError(f.getMessage()); }
				}
				return dateClass;
			}

			case Types.TIME :
			{
				if (timeClass == null)
				{
					try { timeClass = Class.forName("java.sql.Time"); }
					catch(ClassNotFoundException f) { throw new NoClassDefFoundError(f.getMessage()); }
				}
				return timeClass;
			}

			case Types.BLOB :
			{
				if (blobClass == null)
				{
					try { blobClass = Class.forName("java.sql.Blob"); }
					catch(ClassNotFoundException f) { throw new NoClassDefFoundError(f.getMessage()); }
				}
				return blobClass;
			}

			case Types.ROWID :
			{
				if (rowidStringClass == null)
				{
					try { rowidStringClass = Class.forName("com.valsaren.components.table.RowidString"); }
					catch(ClassNotFoundException f) { throw new NoClassDefFoundError(f.getMessage()); }
				}
				return rowidStringClass;
			}

			// vendor specific timestamp types are treated as timestamps
			case Types.TIMESTAMP:
			case -100:
			case -101:
			case -102:
			{
				// When the visualiser's isOracle() is true and the driver reports the column class
				// as oracle.sql.TIMESTAMP, the column uses OracleTimestamp; every other timestamp
				// column uses java.sql.Timestamp.
				if (visualiserIdentification.getVisualiser().isOracle() && "oracle.sql.TIMESTAMP".equals(columnClassNames[column]))
				{
					if (oracleTimestampClass == null)
					{
						try { oracleTimestampClass = Class.forName("com.valsaren.components.table.OracleTimestamp"); }
						catch (ClassNotFoundException f) { throw new NoClassDefFoundError(f.getMessage()); }
					}
					return oracleTimestampClass;
				}
				else
				{
					if (timestampClass == null)
					{
						try { timestampClass = Class.forName("java.sql.Timestamp"); }
						catch(ClassNotFoundException f) { throw new NoClassDefFoundError(f.getMessage()); }
					}
					return timestampClass;
				}
			}

			case Types.REF :        // these are covered by the default type
			case Types.NULL :
			case Types.ARRAY :
			case Types.DATALINK :
			case Types.DISTINCT :
			case Types.OTHER :
			case Types.STRUCT :
			case Types.JAVA_OBJECT :
			case 2007 :
			case 2008 :
			case -13 :
			case -14 :
			case -103 :
			case -104 :
		}
		return null;
	}

	public boolean isCellEditable(int row, int col)
	{
		return false;
	}

	public int getColumnCount()
	{
		return numberOfColumns;
	}

	public int getRowCount()
	{
		return cachedRows.length();
	}

	public String getColumnClassName(int column)
	{
		return columnClassNames[column];
	}

	protected void loadCursorSpec()
	{
		// Returns early when the metadata is already loaded or no cursor exists, so repeated lazy
		// calls cost nothing.
		if (columnNames != null || cursor == null)
		{
			return;
		}
		try
		{
			// The metadata requires an executed statement; an execution failure is shown in a
			// dialog and the reads below still run.
			if (!cursor.isExecuted())
			{
				try
				{
					cursor.executeQuery();
				}
				catch (Exception e)
				{
					ApplicationProperties.displayErrorDialog(e);
				}
			}

			sql = cursor.getSQL();
			// sql must be set first because findFromTable parses that field.
			fromTable = findFromTable();

			// overwrite the column count in some selects
			numberOfColumns = cursor.getColumnCount();

			columnTypes = new int[numberOfColumns];
			columnWidths = new int[numberOfColumns];
			columnPrecision = new int[numberOfColumns];
			columnScale = new int[numberOfColumns];
			columnNames = new String[numberOfColumns];
			columnNullable = new boolean[numberOfColumns];
			columnClassNames = new String[numberOfColumns];
			columnEditable = new boolean[numberOfColumns];
			columnInWhere = new boolean[numberOfColumns];

			ResultSetMetaData meta = cursor.getResultMetaData(); 

			for (int i = 0; i < numberOfColumns; i++)
			{
				columnTypes[i] = cursor.getColumnType(i + 1);
				// CLOB columns get a width of -1; the others use the driver's display size.
				columnWidths[i] = columnTypes[i] == Types.CLOB ? -1 : cursor.getColumnDisplaySize(i + 1);
				columnClassNames[i] = cursor.getColumnClassName(i + 1);
				// Precision and scale are read only for numeric types; other columns keep 0.
				if (columnTypes[i] == Types.BIGINT
					|| columnTypes[i] == Types.DECIMAL
					|| columnTypes[i] == Types.DOUBLE
					|| columnTypes[i] == Types.FLOAT
					|| columnTypes[i] == Types.INTEGER
					|| columnTypes[i] == Types.NUMERIC
					|| columnTypes[i] == Types.REAL
					|| columnTypes[i] == Types.SMALLINT
					|| columnTypes[i] == Types.TINYINT)
				{
					columnPrecision[i] = cursor.getColumnPrecision(i + 1);
					columnScale[i] = cursor.getColumnScale(i + 1);
				}
				columnNames[i] = cursor.getColumnLabel(i + 1);
				columnNullable[i] = cursor.isNullable(i + 1);

				// This class's isEditable returns false, so no column is editable unless that
				// method is overridden. An editable column also needs a type the visualiser
				// supports and a writable column in the metadata.
				columnEditable[i] =
					isEditable()
						&& visualiserIdentification.getVisualiser().isTypeSupported(
							columnTypes[i]) && meta.isWritable(i + 1);
				// Searchable columns become the fallback key columns in loadPrimaryKeyColumns.
				columnInWhere[i] = meta.isSearchable(i + 1);
			}
			executeTime = cursor.getExecuteTime();
			executionStartTime = cursor.getExecutionStartTime();
			executionEndTime = cursor.getExecutionEndTime();
		}
		catch (SQLException e)
		{
			// A metadata error is printed and not rethrown, so the arrays may be left partly
			// filled.
			e.printStackTrace();
		}
	}

	public boolean isEditable()
	{
		return false;
	}

	public boolean isColumnNullable(int column)
	{
		return columnNullable[column];
	}

	public boolean isColumnEditable(int column)
	{
		return columnEditable[column];
	}

	public int getColumnPrecision(int column)
	{
		return columnPrecision[column];
	}

	public int getColumnScale(int column)
	{
		return columnScale[column];
	}

	public int getColumnWidthInChars(int column)
	{
		// If the widths cannot be read, for example because no cursor existed to load them or the
		// index is out of range, the error is shown in a dialog and 20 is returned.
		int width = 20;
		if (columnWidths == null)
			loadCursorSpec();
		try
		{
			width = columnWidths[column];
		}
		catch (Exception e)
		{
			ApplicationProperties.displayErrorDialog(e);
		}
		return width;
	}

	public Object getValueAt(int row, int column)
	{
		Object obj = null;

		// An empty model, a negative index or an index past the cached rows or columns yields
		// null.
		if (getRowCount() > 0 && row >= 0 && column >= 0)
		{
			if (row >= getRowCount() || column >= numberOfColumns)
				return null;

			// Reading the last cached row triggers the next block fetch. The selection and the
			// visible rectangle are captured first and restored after fireTableDataChanged, so the
			// view does not jump while scrolling.
			if (!allDataLoaded && row == getRowCount() - 1)
			{
				int tableColumn = parentTable.getSelectedColumn();
				int tableRow = parentTable.getSelectedRow();

				loadBlockOfData();

				Rectangle rc =
					parentTable != null && parentTable.getParent() != null && ((JViewport) parentTable.getParent()).getViewRect() != null
						? ((JViewport) parentTable.getParent()).getViewRect()
						: null;

				this.fireTableDataChanged();

				if (rc!=null)
				{
					parentTable.scrollRectToVisible(rc);
				}
				SwingUtils.selectRow(parentTable, tableRow, tableColumn);
			}
			try
			{
				// This is re-checked because the fetch may have changed the cache.
				if (row < getRowCount())
					obj = ((Object[]) cachedRows.getElement(row))[column];
			}
			catch (Exception e)
			{
				ApplicationProperties.displayErrorDialog(e);
				// On failure the indexes, the sizes and the SQL are written out through
				// dumpToFile.
				ApplicationProperties.dumpToFile(
					null,
					"Row = " + row
						+ ", Column = " + column
						+ ", NumberOfRows = " + getRowCount()
						+ ", Columns = " + numberOfColumns
						+ "SQL = " + sqlStatement);
			}
		}
		return obj;
	}

	public void setValueAt(Object object, int row, int column)
	{
		// we will flag the fact that a change is happening
		rowChanged(row);

		((Object[]) cachedRows.getElement(row))[column] = object;
		fireTableCellUpdated(row, column);
	}

	public void overrideColumnCount(int columnCount)
	{
		// The count stays in place only until the next loadCursorSpec or fetched row replaces it.
		this.numberOfColumns = columnCount;
	}

	public String getSelectFromTable()
	{
		// This is the table found by findFromTable, or null when the query does not name a single
		// table.
		return fromTable;
	}

	public boolean isAllDataLoaded()
	{
		return allDataLoaded;
	}
	
}
