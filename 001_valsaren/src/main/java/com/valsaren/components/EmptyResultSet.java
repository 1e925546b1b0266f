/*
 * Implements every ResultSet method so that a caller walking it sees zero rows. Each boolean move
 * returns false, and the position queries report no current row. Every access that needs a row or
 * column throws an SQLException from noRow. Only close changes state, setting the flag that
 * isClosed reports; no other method reads that flag, so calls after close behave as before. Fetch
 * settings are accepted and dropped, and the other getters report fixed values, so nothing a
 * caller sets can be read back.
 */
package com.valsaren.components;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A result set without rows or columns, standing in for a metadata query that cannot run because
 * a required bind value is missing. It has no metadata, so getMetaData gives null.
 */
public class EmptyResultSet implements ResultSet
{
	/**
	 * Written only by close and read only by isClosed.
	 */
	protected boolean closed = false;

	/**
	 * A fresh exception on each call, so its stack trace shows the method that was called. The
	 * single-message constructor leaves the SQLState null and the vendor error code 0.
	 */
	private SQLException noRow()
	{
		return new SQLException("The result set is empty: there is no current row");
	}

	// No move reaches a row; close, warnings, fetch settings and type act as on any open result set.
	public boolean next() throws SQLException { return false; }
	/**
	 * Nothing is held open, so close only sets the flag; calling it twice is harmless.
	 */
	public void close() throws SQLException { closed = true; }
	/**
	 * No warning is ever recorded, so getWarnings is always null and clearWarnings has nothing to
	 * clear.
	 */
	public SQLWarning getWarnings() throws SQLException { return null; }
	public void clearWarnings() throws SQLException { }
	/**
	 * Callers must check for null before asking for column counts or names, since no
	 * ResultSetMetaData object exists here.
	 */
	public ResultSetMetaData getMetaData() throws SQLException { return null; }
	/**
	 * JDBC defines both isBeforeFirst and isAfterLast as false for a result set with no rows,
	 * which is the case here.
	 */
	public boolean isBeforeFirst() throws SQLException { return false; }
	public boolean isAfterLast() throws SQLException { return false; }
	public boolean isFirst() throws SQLException { return false; }
	public boolean isLast() throws SQLException { return false; }
	/**
	 * beforeFirst and afterLast have no position to move to, so they return without effect rather
	 * than throwing.
	 */
	public void beforeFirst() throws SQLException { }
	public void afterLast() throws SQLException { }
	/**
	 * first and last return false because there is no row to land on.
	 */
	public boolean first() throws SQLException { return false; }
	public boolean last() throws SQLException { return false; }
	/**
	 * 0 is the JDBC value for no current row.
	 */
	public int getRow() throws SQLException { return 0; }
	/**
	 * Any target fails: absolute(1), absolute(-1) and relative(5) all return false and leave
	 * nothing changed.
	 */
	public boolean absolute(int row) throws SQLException { return false; }
	public boolean relative(int rows) throws SQLException { return false; }
	public boolean previous() throws SQLException { return false; }
	/**
	 * The direction is dropped; after setFetchDirection(FETCH_REVERSE), getFetchDirection still
	 * gives FETCH_FORWARD.
	 */
	public void setFetchDirection(int direction) throws SQLException { }
	public int getFetchDirection() throws SQLException { return FETCH_FORWARD; }
	/**
	 * The size is dropped; getFetchSize stays 0, the JDBC value for no fetch size hint.
	 */
	public void setFetchSize(int rows) throws SQLException { }
	public int getFetchSize() throws SQLException { return 0; }
	/**
	 * Reports a scrollable type, so callers may use first, last, absolute and previous without
	 * expecting an exception; each behaves as described above.
	 */
	public int getType() throws SQLException { return TYPE_SCROLL_INSENSITIVE; }
	/**
	 * Read-only concurrency tells a caller that checks it first not to call the updaters below.
	 */
	public int getConcurrency() throws SQLException { return CONCUR_READ_ONLY; }
	/**
	 * No Statement produced this object, so there is none to return or to close through it.
	 */
	public Statement getStatement() throws SQLException { return null; }
	/**
	 * A fixed holdability; with no cursor open, a commit has nothing to close.
	 */
	public int getHoldability() throws SQLException { return CLOSE_CURSORS_AT_COMMIT; }
	/**
	 * False until close has been called, true from then on.
	 */
	public boolean isClosed() throws SQLException { return closed; }

	/**
	 * Uses isInstance, so it is true for ResultSet, Wrapper, AutoCloseable, Object and this class
	 * itself, and false for any driver type; a null iface throws NullPointerException.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
	/**
	 * Returns this object cast to iface, never a different object; any type isWrapperFor rejects
	 * gets an SQLException naming that type.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException { if (isWrapperFor(iface)) return iface.cast(this); throw new SQLException("Not a wrapper for " + iface.getName()); }

	// Every read, change or column lookup needs a current row.
	public boolean wasNull() throws SQLException { throw noRow(); }
	/**
	 * Index getters throw before the index is looked at, so getString(1) and getString(0) fail
	 * alike with the no-row message.
	 */
	public String getString(int columnIndex) throws SQLException { throw noRow(); }
	public boolean getBoolean(int columnIndex) throws SQLException { throw noRow(); }
	public byte getByte(int columnIndex) throws SQLException { throw noRow(); }
	public short getShort(int columnIndex) throws SQLException { throw noRow(); }
	/**
	 * Primitive getters throw rather than returning 0 or false, so a caller cannot mistake a
	 * missing row for a zero value.
	 */
	public int getInt(int columnIndex) throws SQLException { throw noRow(); }
	public long getLong(int columnIndex) throws SQLException { throw noRow(); }
	public float getFloat(int columnIndex) throws SQLException { throw noRow(); }
	public double getDouble(int columnIndex) throws SQLException { throw noRow(); }
	/**
	 * The deprecated JDBC overload with a scale; the scale is not used, and it throws just like
	 * the one-argument form further down.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { throw noRow(); }
	public byte[] getBytes(int columnIndex) throws SQLException { throw noRow(); }
	/**
	 * Date, Time and Timestamp are the java.sql types imported above, not java.util.Date; the
	 * Calendar forms further down throw the same way.
	 */
	public Date getDate(int columnIndex) throws SQLException { throw noRow(); }
	public Time getTime(int columnIndex) throws SQLException { throw noRow(); }
	public Timestamp getTimestamp(int columnIndex) throws SQLException { throw noRow(); }
	/**
	 * Stream getters throw instead of returning an empty stream, so no stream is ever opened that
	 * a caller would need to close.
	 */
	public InputStream getAsciiStream(int columnIndex) throws SQLException { throw noRow(); }
	/**
	 * A deprecated JDBC getter that the interface still requires; it behaves like the other stream
	 * getters.
	 */
	public InputStream getUnicodeStream(int columnIndex) throws SQLException { throw noRow(); }
	public InputStream getBinaryStream(int columnIndex) throws SQLException { throw noRow(); }
	/**
	 * Label getters fail without matching the label against any column, so a misspelled name and a
	 * correct one raise the same no-row exception.
	 */
	public String getString(String columnLabel) throws SQLException { throw noRow(); }
	public boolean getBoolean(String columnLabel) throws SQLException { throw noRow(); }
	public byte getByte(String columnLabel) throws SQLException { throw noRow(); }
	public short getShort(String columnLabel) throws SQLException { throw noRow(); }
	public int getInt(String columnLabel) throws SQLException { throw noRow(); }
	public long getLong(String columnLabel) throws SQLException { throw noRow(); }
	public float getFloat(String columnLabel) throws SQLException { throw noRow(); }
	public double getDouble(String columnLabel) throws SQLException { throw noRow(); }
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { throw noRow(); }
	public byte[] getBytes(String columnLabel) throws SQLException { throw noRow(); }
	public Date getDate(String columnLabel) throws SQLException { throw noRow(); }
	public Time getTime(String columnLabel) throws SQLException { throw noRow(); }
	public Timestamp getTimestamp(String columnLabel) throws SQLException { throw noRow(); }
	public InputStream getAsciiStream(String columnLabel) throws SQLException { throw noRow(); }
	public InputStream getUnicodeStream(String columnLabel) throws SQLException { throw noRow(); }
	public InputStream getBinaryStream(String columnLabel) throws SQLException { throw noRow(); }
	/**
	 * Although it takes no column, it throws the no-row exception as well, so no cursor name is
	 * ever returned.
	 */
	public String getCursorName() throws SQLException { throw noRow(); }
	/**
	 * getObject throws instead of returning null, so code that treats null as SQL NULL never sees
	 * a false NULL.
	 */
	public Object getObject(int columnIndex) throws SQLException { throw noRow(); }
	public Object getObject(String columnLabel) throws SQLException { throw noRow(); }
	/**
	 * With no columns, no label can resolve; findColumn("ID") throws the no-row message rather
	 * than one naming the column.
	 */
	public int findColumn(String columnLabel) throws SQLException { throw noRow(); }
	public Reader getCharacterStream(int columnIndex) throws SQLException { throw noRow(); }
	public Reader getCharacterStream(String columnLabel) throws SQLException { throw noRow(); }
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException { throw noRow(); }
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException { throw noRow(); }
	/**
	 * Detecting changes to the current row needs that row, so rowUpdated, rowInserted and
	 * rowDeleted all throw.
	 */
	public boolean rowUpdated() throws SQLException { throw noRow(); }
	public boolean rowInserted() throws SQLException { throw noRow(); }
	public boolean rowDeleted() throws SQLException { throw noRow(); }
	/**
	 * Every updater throws before its value is used, so nothing passed in is stored.
	 */
	public void updateNull(int columnIndex) throws SQLException { throw noRow(); }
	public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw noRow(); }
	public void updateByte(int columnIndex, byte x) throws SQLException { throw noRow(); }
	public void updateShort(int columnIndex, short x) throws SQLException { throw noRow(); }
	public void updateInt(int columnIndex, int x) throws SQLException { throw noRow(); }
	public void updateLong(int columnIndex, long x) throws SQLException { throw noRow(); }
	public void updateFloat(int columnIndex, float x) throws SQLException { throw noRow(); }
	public void updateDouble(int columnIndex, double x) throws SQLException { throw noRow(); }
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { throw noRow(); }
	public void updateString(int columnIndex, String x) throws SQLException { throw noRow(); }
	public void updateBytes(int columnIndex, byte[] x) throws SQLException { throw noRow(); }
	public void updateDate(int columnIndex, Date x) throws SQLException { throw noRow(); }
	public void updateTime(int columnIndex, Time x) throws SQLException { throw noRow(); }
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { throw noRow(); }
	/**
	 * The stream argument is neither read nor closed when this throws, so the caller still owns x
	 * and must close it.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { throw noRow(); }
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { throw noRow(); }
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException { throw noRow(); }
	/**
	 * Both x and scaleOrLength are left unused when this throws.
	 */
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { throw noRow(); }
	public void updateObject(int columnIndex, Object x) throws SQLException { throw noRow(); }
	/**
	 * Label updaters throw without resolving the label, just as the index forms ignore the index.
	 */
	public void updateNull(String columnLabel) throws SQLException { throw noRow(); }
	public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw noRow(); }
	public void updateByte(String columnLabel, byte x) throws SQLException { throw noRow(); }
	public void updateShort(String columnLabel, short x) throws SQLException { throw noRow(); }
	public void updateInt(String columnLabel, int x) throws SQLException { throw noRow(); }
	public void updateLong(String columnLabel, long x) throws SQLException { throw noRow(); }
	public void updateFloat(String columnLabel, float x) throws SQLException { throw noRow(); }
	public void updateDouble(String columnLabel, double x) throws SQLException { throw noRow(); }
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { throw noRow(); }
	public void updateString(String columnLabel, String x) throws SQLException { throw noRow(); }
	public void updateBytes(String columnLabel, byte[] x) throws SQLException { throw noRow(); }
	public void updateDate(String columnLabel, Date x) throws SQLException { throw noRow(); }
	public void updateTime(String columnLabel, Time x) throws SQLException { throw noRow(); }
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { throw noRow(); }
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { throw noRow(); }
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { throw noRow(); }
	public void updateCharacterStream(String columnLabel, Reader x, int length) throws SQLException { throw noRow(); }
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { throw noRow(); }
	public void updateObject(String columnLabel, Object x) throws SQLException { throw noRow(); }
	/**
	 * insertRow, updateRow and deleteRow throw before any database work; with no Statement behind
	 * this object, nothing is sent anywhere.
	 */
	public void insertRow() throws SQLException { throw noRow(); }
	public void updateRow() throws SQLException { throw noRow(); }
	public void deleteRow() throws SQLException { throw noRow(); }
	public void refreshRow() throws SQLException { throw noRow(); }
	public void cancelRowUpdates() throws SQLException { throw noRow(); }
	/**
	 * moveToInsertRow fails as well, so an insert sequence stops at its first call and never
	 * reaches insertRow.
	 */
	public void moveToInsertRow() throws SQLException { throw noRow(); }
	public void moveToCurrentRow() throws SQLException { throw noRow(); }
	/**
	 * The type map is neither read nor kept, so a null map and a filled one give the same
	 * exception.
	 */
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { throw noRow(); }
	/**
	 * No Ref, Blob, Clob or Array handle is ever created here, so there is nothing for a caller to
	 * free afterwards.
	 */
	public Ref getRef(int columnIndex) throws SQLException { throw noRow(); }
	public Blob getBlob(int columnIndex) throws SQLException { throw noRow(); }
	public Clob getClob(int columnIndex) throws SQLException { throw noRow(); }
	public Array getArray(int columnIndex) throws SQLException { throw noRow(); }
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { throw noRow(); }
	public Ref getRef(String columnLabel) throws SQLException { throw noRow(); }
	public Blob getBlob(String columnLabel) throws SQLException { throw noRow(); }
	public Clob getClob(String columnLabel) throws SQLException { throw noRow(); }
	public Array getArray(String columnLabel) throws SQLException { throw noRow(); }
	/**
	 * The Calendar argument is neither read nor changed when these throw.
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException { throw noRow(); }
	public Date getDate(String columnLabel, Calendar cal) throws SQLException { throw noRow(); }
	public Time getTime(int columnIndex, Calendar cal) throws SQLException { throw noRow(); }
	public Time getTime(String columnLabel, Calendar cal) throws SQLException { throw noRow(); }
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { throw noRow(); }
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { throw noRow(); }
	/**
	 * Throws before any column text could be parsed as a URL, so no MalformedURLException can
	 * arise.
	 */
	public URL getURL(int columnIndex) throws SQLException { throw noRow(); }
	public URL getURL(String columnLabel) throws SQLException { throw noRow(); }
	/**
	 * Ref, Blob, Clob and Array updaters take the value and drop it by throwing, like the other
	 * updaters.
	 */
	public void updateRef(int columnIndex, Ref x) throws SQLException { throw noRow(); }
	public void updateRef(String columnLabel, Ref x) throws SQLException { throw noRow(); }
	public void updateBlob(int columnIndex, Blob x) throws SQLException { throw noRow(); }
	public void updateBlob(String columnLabel, Blob x) throws SQLException { throw noRow(); }
	public void updateClob(int columnIndex, Clob x) throws SQLException { throw noRow(); }
	public void updateClob(String columnLabel, Clob x) throws SQLException { throw noRow(); }
	public void updateArray(int columnIndex, Array x) throws SQLException { throw noRow(); }
	public void updateArray(String columnLabel, Array x) throws SQLException { throw noRow(); }
	/**
	 * No row means no row id, so both forms throw.
	 */
	public RowId getRowId(int columnIndex) throws SQLException { throw noRow(); }
	public RowId getRowId(String columnLabel) throws SQLException { throw noRow(); }
	public void updateRowId(int columnIndex, RowId x) throws SQLException { throw noRow(); }
	public void updateRowId(String columnLabel, RowId x) throws SQLException { throw noRow(); }
	/**
	 * National-character updaters behave like updateString and throw before using x.
	 */
	public void updateNString(int columnIndex, String x) throws SQLException { throw noRow(); }
	public void updateNString(String columnLabel, String x) throws SQLException { throw noRow(); }
	public void updateNClob(int columnIndex, NClob x) throws SQLException { throw noRow(); }
	public void updateNClob(String columnLabel, NClob x) throws SQLException { throw noRow(); }
	/**
	 * No NClob is created, so nothing needs freeing.
	 */
	public NClob getNClob(int columnIndex) throws SQLException { throw noRow(); }
	public NClob getNClob(String columnLabel) throws SQLException { throw noRow(); }
	/**
	 * No SQLXML object is created, so nothing needs freeing.
	 */
	public SQLXML getSQLXML(int columnIndex) throws SQLException { throw noRow(); }
	public SQLXML getSQLXML(String columnLabel) throws SQLException { throw noRow(); }
	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException { throw noRow(); }
	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException { throw noRow(); }
	/**
	 * getNString throws like getString, never returning an empty or null string.
	 */
	public String getNString(int columnIndex) throws SQLException { throw noRow(); }
	public String getNString(String columnLabel) throws SQLException { throw noRow(); }
	public Reader getNCharacterStream(int columnIndex) throws SQLException { throw noRow(); }
	public Reader getNCharacterStream(String columnLabel) throws SQLException { throw noRow(); }
	/**
	 * Overloads with a long length throw just like the int-length forms; the length is not
	 * checked, even when it is negative.
	 */
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw noRow(); }
	public void updateNCharacterStream(String columnLabel, Reader x, long length) throws SQLException { throw noRow(); }
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { throw noRow(); }
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { throw noRow(); }
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw noRow(); }
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { throw noRow(); }
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { throw noRow(); }
	public void updateCharacterStream(String columnLabel, Reader x, long length) throws SQLException { throw noRow(); }
	/**
	 * The stream passed as x is not consumed, so the caller keeps it at its current position.
	 */
	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException { throw noRow(); }
	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException { throw noRow(); }
	public void updateClob(int columnIndex, Reader x, long length) throws SQLException { throw noRow(); }
	public void updateClob(String columnLabel, Reader x, long length) throws SQLException { throw noRow(); }
	public void updateNClob(int columnIndex, Reader x, long length) throws SQLException { throw noRow(); }
	public void updateNClob(String columnLabel, Reader x, long length) throws SQLException { throw noRow(); }
	/**
	 * The forms without a length would read to the end of the stream under JDBC; here the stream
	 * is not read at all.
	 */
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { throw noRow(); }
	public void updateNCharacterStream(String columnLabel, Reader x) throws SQLException { throw noRow(); }
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw noRow(); }
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw noRow(); }
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { throw noRow(); }
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { throw noRow(); }
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { throw noRow(); }
	public void updateCharacterStream(String columnLabel, Reader x) throws SQLException { throw noRow(); }
	public void updateBlob(int columnIndex, InputStream x) throws SQLException { throw noRow(); }
	public void updateBlob(String columnLabel, InputStream x) throws SQLException { throw noRow(); }
	public void updateClob(int columnIndex, Reader x) throws SQLException { throw noRow(); }
	public void updateClob(String columnLabel, Reader x) throws SQLException { throw noRow(); }
	public void updateNClob(int columnIndex, Reader x) throws SQLException { throw noRow(); }
	public void updateNClob(String columnLabel, Reader x) throws SQLException { throw noRow(); }
	/**
	 * The target type is neither checked nor used, so getObject(1, String.class) and an
	 * unsupported class both give the no-row exception.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { throw noRow(); }
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { throw noRow(); }
}
