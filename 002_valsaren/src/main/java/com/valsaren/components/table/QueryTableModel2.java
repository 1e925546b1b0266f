/*
 * Shows one query result row turned sideways as a two-column table: each result column becomes a
 * table row whose first cell is a name and whose second cell is the formatted value. openQuery, or
 * loadQuery with caller row names, runs the query on a new ScrollableConnection and sets the two
 * headers. It then reads the single row through loadRows, which sets rowCount to the number of
 * result columns. getValueAt reads names and values by row index, and formatValue renders dates,
 * times and timestamps as text.
 */
package com.valsaren.components.table;

import com.valsaren.components.AppSettings;
import com.valsaren.components.DataGrid;
import com.valsaren.components.ScrollableConnection;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * <br><b>Title:</b> QueryTableModel2.
 */
public class QueryTableModel2 extends QueryTableModel3 {
	public static final long serialVersionUID44 = 1L;
	/**
	 * Row names supplied by loadQuery, indexed by table row; when null, names come from the
	 * query's own column names.
	 */
	protected String[] columnNames5 = null;
	static Class cachedClass;
	/**
	 * Static text pieces set once by decode in the static initializer and used for headers, bind
	 * filtering and date formatting.
	 */
	private static String filterMarker = "";
	private static String headerOne = "";
	private static String headerTwo = "";
	private static String emptyPad = "";
	private static String monthName1 = "";
	private static String monthName2 = "";
	private static String monthName3 = "";
	private static String monthName4 = "";
	private static String monthName5 = "";
	private static String monthName6 = "";
	private static String monthName7 = "";
	private static String monthName8 = "";
	private static String monthName9 = "";
	private static String monthName10 = "";
	private static String monthName11 = "";
	private static String monthName12 = "";
	private static String zeroPad = "";
	private static String dateSeparator = "";
	private static String timeSeparator = "";
	private static String dateTimeSeparator = "";
	static {
		filterMarker = decode(filterMarker);
		headerOne = decode(headerOne);
		headerTwo = decode(headerTwo);
		emptyPad = decode(emptyPad);
		monthName1 = decode(monthName1);
		monthName2 = decode(monthName2);
		monthName3 = decode(monthName3);
		monthName4 = decode(monthName4);
		monthName5 = decode(monthName5);
		monthName6 = decode(monthName6);
		monthName7 = decode(monthName7);
		monthName8 = decode(monthName8);
		monthName9 = decode(monthName9);
		monthName10 = decode(monthName10);
		monthName11 = decode(monthName11);
		monthName12 = decode(monthName12);
		zeroPad = decode(zeroPad);
		dateSeparator = decode(dateSeparator);
		timeSeparator = decode(timeSeparator);
		dateTimeSeparator = decode(dateTimeSeparator);
	}

	public QueryTableModel2(DataGrid parentQuery, boolean beanScoped) {
		super(parentQuery, beanScoped);
	}

	/**
	 * Returns one class for every column, loaded by name on first use and cached in the static
	 * cachedClass; a failed lookup surfaces as NoClassDefFoundError.
	 */
	public Class getColumnClass(int columnIndex) {
		Class tempClass = cachedClass;
		if (tempClass == null) {
			try {
				tempClass = Class.forName("");
			}
			catch (ClassNotFoundException exception) {
				throw new NoClassDefFoundError(exception.getMessage());
			}
			cachedClass = tempClass;
		}
		return tempClass;
	}

	/**
	 * Stores the caller's row names before running the query so getValueAt labels rows with them.
	 */
	public boolean loadQuery(String[] columnNames, String queryName, String[] bindVariables) {
		columnNames5 = columnNames;
		return openQuery(queryName, bindVariables);
	}

	public boolean openQuery(String queryName, String[] bindVariables) {
		boolean success = false;
		tableName = queryName;
		try {
			query = new ScrollableConnection();
		}
		catch (Exception exception) {
			AppSettings.logError(exception);
		}
		try {
			if (query.prepareQuery(tableName)) {
				// Bind variables are set in array order, one per call, and skipped entirely when
				// the query name contains filterMarker; a null array binds nothing.
				if (queryName.indexOf(filterMarker) == -1) {
					for (int i = 1; bindVariables != null && i <= bindVariables.length; i++)
						query.setStringParamCurrent(bindVariables[i - 1]);
				}
				query.executeQuery();
				// The model always has two columns, the name column and the value column, whatever
				// the query returns.
				columnCount = 2;
				columnNames = new String[columnCount];
				columnNames[0] = headerOne;
				columnNames[1] = headerTwo;
				// Clearing the flag lets loadRows read the new result's row.
				allRowsLoaded = false;
				loadRows();
				fireTableChanged(null);
				// Success is reported only when the query was prepared, executed and loaded
				// without an exception; failures are logged and give false.
				success = true;
			}
		}
		catch (Exception exception) {
			AppSettings.logError(exception);
		}
		return success;
	}

	protected void loadRows() {
		if (!allRowsLoaded) {
			try {
				// Only the first result row is read; its column count becomes the table's row
				// count, e.g. a row with 6 columns gives 6 table rows. With an empty result
				// rowCount keeps its old value.
				if (query.nextRow()) {
					rowCount = query.getColumnCount();
					allRowsLoaded = true;
				}
			}
			catch (Exception exception) {
				AppSettings.logError(exception);
			}
		}
	}

	public Object formatValue(Object value) {
		Object tempResult = value;
		// Index 0 is emptyPad so that a month number 1 to 12 indexes its name directly.
		String[] monthNames = { emptyPad, monthName1,
				monthName2,
				monthName3,
				monthName4,
				monthName5,
				monthName6,
				monthName7,
				monthName8,
				monthName9,
				monthName10,
				monthName11,
				monthName12 };
		// java.sql.Timestamp is neither a java.sql.Date nor a Time, so timestamps fall through to
		// the third branch.
		if (tempResult instanceof Date) {
			Date tempDate = (Date) tempResult;
			GregorianCalendar tempCalendar = new GregorianCalendar();
			tempCalendar.setTime(tempDate);
			int tempDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
			int tempMonth = tempCalendar.get(Calendar.MONTH) + 1;
			int tempYear = tempCalendar.get(Calendar.YEAR);
			// Day, month name and year are joined by dateSeparator, with zeroPad before days below
			// 10; e.g. day 5 of month 3 gives zeroPad, 5, dateSeparator, monthName3,
			// dateSeparator, then the year.
			tempResult = new StringBuffer().append((tempDay < 10) ? new StringBuffer(zeroPad).append(tempDay).toString() : new StringBuffer().append(tempDay).toString()).append(dateSeparator).append(monthNames[tempMonth]).append(dateSeparator).append(tempYear).toString();
		}
		else if (tempResult instanceof Time) {
			Time tempTime = (Time) tempResult;
			GregorianCalendar tempCalendar = new GregorianCalendar();
			tempCalendar.setTime(tempTime);
			int tempHour = tempCalendar.get(Calendar.HOUR_OF_DAY);
			int tempMinute = tempCalendar.get(Calendar.MINUTE);
			int tempSecond = tempCalendar.get(Calendar.SECOND);
			// Hour, minute and second are joined by timeSeparator without any padding.
			tempResult = new StringBuffer().append(tempHour).append(timeSeparator).append(tempMinute).append(timeSeparator).append(tempSecond).toString();
		}
		else if (tempResult instanceof Timestamp) {
			Timestamp tempTimestamp = (Timestamp) tempResult;
			GregorianCalendar tempCalendar = new GregorianCalendar();
			tempCalendar.setTime(tempTimestamp);
			int tempDay = tempCalendar.get(Calendar.DAY_OF_MONTH);
			int tempMonth = tempCalendar.get(Calendar.MONTH) + 1;
			int tempYear = tempCalendar.get(Calendar.YEAR);
			int tempHour = tempCalendar.get(Calendar.HOUR_OF_DAY);
			int tempMinute = tempCalendar.get(Calendar.MINUTE);
			int tempSecond = tempCalendar.get(Calendar.SECOND);
			String tempResultSet = new StringBuffer().append((tempDay < 10) ? new StringBuffer(zeroPad).append(tempDay).toString() : new StringBuffer().append(tempDay).toString()).append(dateSeparator).append(monthNames[tempMonth]).append(dateSeparator).append(tempYear).toString();
			// The time part is appended only when hour, minute and second are not all zero, so a
			// timestamp at midnight shows the date alone; minutes and seconds below 10 get
			// zeroPad, and the hour is never padded.
			if (tempHour + tempMinute + tempSecond > 0)
				tempResultSet = new StringBuffer(String.valueOf(tempResultSet)).append(dateTimeSeparator).append(tempHour).append(timeSeparator).append((tempMinute < 10) ? zeroPad : emptyPad).append(tempMinute).append(timeSeparator).append((tempSecond < 10) ? zeroPad : emptyPad).append(tempSecond).toString();
			tempResult = tempResultSet;
		}
		return tempResult;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		Object resultSet = null;
		// With no loaded row rowCount is 0 and every cell is null.
		if (rowCount > 0) {
			if (!allRowsLoaded && (rowIndex + 1) <= rowCount) {
				loadRows();
				fireTableDataChanged();
			}
			try {
				resultSet = null;
				if (columnNames5 == null) {
					if (columnIndex == 0) {
						// Result columns are numbered from 1, so table row r reads the name of
						// column r + 1, and the value cell reads position r + 1 of the single
						// loaded row.
						resultSet = query.getColumnName(rowIndex + 1);
					}
					else if (columnIndex == 1) {
						resultSet = formatValue(query.getObjectByRow(1, rowIndex + 1));
					}
					else {
						resultSet = null;
					}
				}
				else {
					if (columnIndex == 0) {
						// If columnNames5 has fewer entries than rowCount, the index error is
						// caught below and the cell stays null.
						resultSet = columnNames5[rowIndex];
					}
					else if (columnIndex == 1) {
						resultSet = formatValue(query.getObjectByRow(1, rowIndex + 1));
					}
					else {
						resultSet = null;
					}
				}
			}
			catch (Exception exception) {
				// Any failure reading a cell is logged and the cell shows null.
				AppSettings.logError(exception);
			}
		}
		return resultSet;
	}

	private static String decode(String input) {
		int length = input.length();
		char[] output = new char[length];
		for (int i = 0; i < length; i++) {
			int d = (int) input.charAt(i);
			// XORs each character with a constant; the char cast keeps only the low 16 bits.
			d = d ^ 0xffffe7c0;
			output[i] = (char) d;
		}
		return new String(output);
	}
}
