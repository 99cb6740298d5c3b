/*
 * Walks the rows that a QueryExecution yields, one at a time, keeping only the current row array,
 * and serves the JDBC getters by converting each cell when it is asked for. next pulls a row
 * unless the set is closed or the statement's maxRows cap is reached. get reads a cell and records
 * wasNull, and number and the typed getters build on it. Label getters resolve the label with
 * findColumn and delegate to the index getters. Every getter needs next to have returned true
 * first; cursor moves, updates, streams and LOB types are refused with the connection's
 * unsupported error.
 */
package EllaBex;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

/**
 * A forward-only, read-only result set over a query's rows or over rows made for
 * DatabaseMetaData.
 */
public class BaseResultSet implements ResultSet {

	/**
	 * Its maxRows caps how many rows next hands out; when this is null there is no cap and
	 * getStatement returns null.
	 */
	private final StatementCore statement;
	/**
	 * Source of rows: next treats a null from nextRow as the end, and close releases it.
	 */
	private final QueryExecution ex;
	/**
	 * Column descriptions taken once from the execution; findColumn and getMetaData read them, and
	 * a 1-based column index i maps to position i-1 in each row array.
	 */
	private final ResultColumn[] columns;
	/**
	 * The current row; null before the first next, after next returned false and after close, and
	 * a null row makes every getter throw.
	 */
	private Object[] row;
	/**
	 * Rows handed out so far; next compares it with maxRows and getRow reports it as the current
	 * row number.
	 */
	private int count;
	/**
	 * wasNull tells whether the last cell read through get was null; closed stops next from
	 * reading more rows and keeps close from closing ex twice.
	 */
	private boolean wasNull, closed;

	/**
	 * A result set with no rows.
	 */
	public BaseResultSet(StatementCore statement, BaseConnection connection) {
		// The execution here has no columns, so findColumn throws for every label and getMetaData
		// describes zero columns.
		this(statement, connection, new QueryExecution(new ResultColumn[0], null));
	}

	public BaseResultSet(StatementCore statement, BaseConnection connection, QueryExecution ex) {
		this.statement = statement;
		this.ex = ex;
		this.columns = ex.getColumns();
	}

	/**
	 * Refusals come from the connection, so they carry the same error as the connection's own
	 * unsupported operations.
	 */
	private static SQLException unsupported() { return BaseConnection.unsupported(); }

	public boolean next() throws SQLException {
		try {
			// A null statement or a maxRows of 0 or less means no cap. With maxRows 2, next
			// returns true twice and false on the third call, without asking ex for a third row.
			int max = statement == null ? 0 : statement.maxRows;
			// Once the set is closed or capped, row is set to null rather than left on the
			// previous row, so getters called after a false next throw.
			row = closed || max > 0 && count >= max ? null : ex.nextRow();
			// count grows only when a row arrives, so reaching the end does not raise the row
			// number.
			if (row != null)
				count++;
			return row != null;
		} catch (Exception e) {
			// Any failure from the execution, checked or unchecked, is turned by the connection
			// into an SQLException.
			throw BaseConnection.error(e);
		}
	}

	public void close() throws SQLException {
		try {
			// ex is closed only on the first call. If ex.close throws, closed stays false, so a
			// later call tries ex.close again.
			if (!closed)
				ex.close();
			closed = true;
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
	}

	/**
	 * Column 1 is row[0]. Every typed getter passes through here, so each one updates wasNull,
	 * which getBigDecimal and callers of wasNull rely on.
	 */
	private Object get(int i) throws SQLException {
		// This case covers a call before the first next, or after next has returned false.
		if (row == null)
			throw new SQLException("There is no current row.");
		Object v = row[i - 1];
		wasNull = v == null;
		return v;
	}

	/**
	 * Numbers as they are, booleans as 1 or 0, text parsed; null gives 0.
	 */
	private Number number(int i) throws SQLException {
		Object v = get(i);
		try {
			// Boolean true gives Integer 1, and the text " 12.50 " is trimmed and parsed to
			// BigDecimal 12.50. Text such as "abc" fails to parse and is reported below with the
			// untrimmed value.
			return v instanceof Number ? (Number) v : v instanceof Boolean ? (Boolean) v ? 1 : 0 : v == null ? 0 : new BigDecimal(text(v));
		} catch (NumberFormatException e) {
			throw new SQLException("Cannot convert '" + v + "' to a number.", e);
		}
	}

	/**
	 * Trimming lets padded text such as " 42" parse as a number, a date, a time or a boolean.
	 */
	private static String text(Object v) { return v.toString().trim(); }

	public int findColumn(String columnLabel) throws SQLException {
		// Labels match without regard to case, and the first match wins, so with duplicate labels
		// the leftmost column is found; the result is 1-based.
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].getLabel().equalsIgnoreCase(columnLabel))
				return i + 1;
		}
		throw new SQLException("There is no column '" + columnLabel + "'.");
	}

	/**
	 * Reflects only the most recent cell read; the number-based getters also go through get, so
	 * they update it too.
	 */
	public boolean wasNull() { return wasNull; }
	public Object getObject(int columnIndex) throws SQLException { return get(columnIndex); }
	/**
	 * Any non-null cell is given as its toString, so numbers and dates come back in their Java
	 * text form.
	 */
	public String getString(int columnIndex) throws SQLException { Object v = get(columnIndex); return v == null ? null : v.toString(); }
	/**
	 * The numeric getters narrow with Number's own conversions, so null reads as 0 and
	 * out-of-range values wrap as those methods do; for example, 300 read with getByte gives 44.
	 */
	public int getInt(int columnIndex) throws SQLException { return number(columnIndex).intValue(); }
	public long getLong(int columnIndex) throws SQLException { return number(columnIndex).longValue(); }
	public short getShort(int columnIndex) throws SQLException { return number(columnIndex).shortValue(); }
	public byte getByte(int columnIndex) throws SQLException { return number(columnIndex).byteValue(); }
	public double getDouble(int columnIndex) throws SQLException { return number(columnIndex).doubleValue(); }
	public float getFloat(int columnIndex) throws SQLException { return number(columnIndex).floatValue(); }
	/**
	 * A String cell is true only for "true" in any case or "1" after trimming, so "yes" and "2"
	 * are false. Other cells go through number, where any non-zero value is true and null is
	 * false.
	 */
	public boolean getBoolean(int columnIndex) throws SQLException { Object v = get(columnIndex); return v instanceof String ? text(v).equalsIgnoreCase("true") || text(v).equals("1") : number(columnIndex).doubleValue() != 0; }
	/**
	 * wasNull, set by number's call to get, makes a null cell return null rather than the 0 that
	 * number puts in its place. Other Numbers convert through their decimal text, so Double 0.1
	 * becomes 0.1 and not its binary expansion.
	 */
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException { Number n = number(columnIndex); return wasNull ? null : n instanceof BigDecimal ? (BigDecimal) n : new BigDecimal(n.toString()); }
	/**
	 * A java.sql.Date is kept as is, and any other java.util.Date, including Time and Timestamp,
	 * is rewrapped by its millisecond value. Any other cell is trimmed text parsed by
	 * Date.valueOf, which expects yyyy-mm-dd and throws IllegalArgumentException rather than
	 * SQLException on other text.
	 */
	public Date getDate(int columnIndex) throws SQLException { Object v = get(columnIndex); return v == null || v instanceof Date ? (Date) v : v instanceof java.util.Date ? new Date(((java.util.Date) v).getTime()) : Date.valueOf(text(v)); }
	/**
	 * Same pattern as getDate; text must be hh:mm:ss for Time.valueOf.
	 */
	public Time getTime(int columnIndex) throws SQLException { Object v = get(columnIndex); return v == null || v instanceof Time ? (Time) v : v instanceof java.util.Date ? new Time(((java.util.Date) v).getTime()) : Time.valueOf(text(v)); }
	/**
	 * Same pattern again; text must be yyyy-mm-dd hh:mm:ss with optional fractional seconds for
	 * Timestamp.valueOf.
	 */
	public Timestamp getTimestamp(int columnIndex) throws SQLException { Object v = get(columnIndex); return v == null || v instanceof Timestamp ? (Timestamp) v : v instanceof java.util.Date ? new Timestamp(((java.util.Date) v).getTime()) : Timestamp.valueOf(text(v)); }
	/**
	 * The Calendar is ignored; values come back exactly as the plain getters give them, with no
	 * zone shift.
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException { return getDate(columnIndex); }
	public Time getTime(int columnIndex, Calendar cal) throws SQLException { return getTime(columnIndex); }
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { return getTimestamp(columnIndex); }
	/**
	 * Each label getter resolves the label on every call, so an unknown label throws before the
	 * check for a current row.
	 */
	public Object getObject(String columnLabel) throws SQLException { return getObject(findColumn(columnLabel)); }
	public String getString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }
	public int getInt(String columnLabel) throws SQLException { return getInt(findColumn(columnLabel)); }
	public long getLong(String columnLabel) throws SQLException { return getLong(findColumn(columnLabel)); }
	public short getShort(String columnLabel) throws SQLException { return getShort(findColumn(columnLabel)); }
	public byte getByte(String columnLabel) throws SQLException { return getByte(findColumn(columnLabel)); }
	public double getDouble(String columnLabel) throws SQLException { return getDouble(findColumn(columnLabel)); }
	public float getFloat(String columnLabel) throws SQLException { return getFloat(findColumn(columnLabel)); }
	public boolean getBoolean(String columnLabel) throws SQLException { return getBoolean(findColumn(columnLabel)); }
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return getBigDecimal(findColumn(columnLabel)); }
	public Date getDate(String columnLabel) throws SQLException { return getDate(findColumn(columnLabel)); }
	public Time getTime(String columnLabel) throws SQLException { return getTime(findColumn(columnLabel)); }
	public Timestamp getTimestamp(String columnLabel) throws SQLException { return getTimestamp(findColumn(columnLabel)); }
	public Date getDate(String columnLabel, Calendar cal) throws SQLException { return getDate(findColumn(columnLabel)); }
	public Time getTime(String columnLabel, Calendar cal) throws SQLException { return getTime(findColumn(columnLabel)); }
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { return getTimestamp(findColumn(columnLabel)); }
	/**
	 * Builds a new metadata object over the same column array on each call; this works before next
	 * and after close.
	 */
	public ResultSetMetaData getMetaData() { return new ResultMetaData(columns); }
	/**
	 * Hands back the statement given at construction as a JDBC Statement, or null when there was
	 * none.
	 */
	public Statement getStatement() { return (Statement) statement; }
	public boolean isClosed() { return closed; }
	/**
	 * Reports count only while on a row. After two rows and a third next that returns false, row
	 * is null and this gives 0.
	 */
	public int getRow() { return row == null ? 0 : count; }
	public int getType() { return TYPE_FORWARD_ONLY; }
	public int getConcurrency() { return CONCUR_READ_ONLY; }
	/**
	 * Cursors are reported as closing at commit, although nothing in this class reacts to a
	 * commit.
	 */
	public int getHoldability() { return CLOSE_CURSORS_AT_COMMIT; }
	public int getFetchDirection() { return FETCH_FORWARD; }
	/**
	 * Fetch direction and fetch size are fixed; the setters accept any value and ignore it.
	 */
	public void setFetchDirection(int direction) { }
	public int getFetchSize() { return 0; }
	public void setFetchSize(int rows) { }
	/**
	 * No warnings are ever collected, so there is nothing to clear.
	 */
	public SQLWarning getWarnings() { return null; }
	public void clearWarnings() { }
	/**
	 * Succeeds only for a class or interface this object already is, such as ResultSet; anything
	 * else gets the unsupported error.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException { if (iface.isInstance(this)) return iface.cast(this); throw unsupported(); }
	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
	/**
	 * Every cursor move other than next is refused, because rows are read once, in order, from the
	 * execution.
	 */
	public boolean absolute(int row) throws SQLException { throw unsupported(); }
	public void afterLast() throws SQLException { throw unsupported(); }
	public void beforeFirst() throws SQLException { throw unsupported(); }
	public void cancelRowUpdates() throws SQLException { throw unsupported(); }
	public void deleteRow() throws SQLException { throw unsupported(); }
	public boolean first() throws SQLException { throw unsupported(); }
	public Array getArray(String columnLabel) throws SQLException { throw unsupported(); }
	public Array getArray(int columnIndex) throws SQLException { throw unsupported(); }
	public InputStream getAsciiStream(String columnLabel) throws SQLException { throw unsupported(); }
	public InputStream getAsciiStream(int columnIndex) throws SQLException { throw unsupported(); }
	/**
	 * The scaled BigDecimal getters are refused; the unscaled getBigDecimal keeps the value's own
	 * scale.
	 */
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { throw unsupported(); }
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { throw unsupported(); }
	public InputStream getBinaryStream(String columnLabel) throws SQLException { throw unsupported(); }
	public InputStream getBinaryStream(int columnIndex) throws SQLException { throw unsupported(); }
	public Blob getBlob(String columnLabel) throws SQLException { throw unsupported(); }
	public Blob getBlob(int columnIndex) throws SQLException { throw unsupported(); }
	public byte[] getBytes(String columnLabel) throws SQLException { throw unsupported(); }
	public byte[] getBytes(int columnIndex) throws SQLException { throw unsupported(); }
	public Reader getCharacterStream(String columnLabel) throws SQLException { throw unsupported(); }
	public Reader getCharacterStream(int columnIndex) throws SQLException { throw unsupported(); }
	public Clob getClob(String columnLabel) throws SQLException { throw unsupported(); }
	public Clob getClob(int columnIndex) throws SQLException { throw unsupported(); }
	/**
	 * Named cursors are not offered.
	 */
	public String getCursorName() throws SQLException { throw unsupported(); }
	public Reader getNCharacterStream(String columnLabel) throws SQLException { throw unsupported(); }
	public Reader getNCharacterStream(int columnIndex) throws SQLException { throw unsupported(); }
	public NClob getNClob(String columnLabel) throws SQLException { throw unsupported(); }
	public NClob getNClob(int columnIndex) throws SQLException { throw unsupported(); }
	public String getNString(String columnLabel) throws SQLException { throw unsupported(); }
	public String getNString(int columnIndex) throws SQLException { throw unsupported(); }
	/**
	 * getObject with a target class or a type map is refused; plain getObject returns the cell as
	 * stored.
	 */
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { throw unsupported(); }
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { throw unsupported(); }
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { throw unsupported(); }
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { throw unsupported(); }
	public Ref getRef(String columnLabel) throws SQLException { throw unsupported(); }
	public Ref getRef(int columnIndex) throws SQLException { throw unsupported(); }
	public RowId getRowId(String columnLabel) throws SQLException { throw unsupported(); }
	public RowId getRowId(int columnIndex) throws SQLException { throw unsupported(); }
	public SQLXML getSQLXML(String columnLabel) throws SQLException { throw unsupported(); }
	public SQLXML getSQLXML(int columnIndex) throws SQLException { throw unsupported(); }
	public URL getURL(String columnLabel) throws SQLException { throw unsupported(); }
	public URL getURL(int columnIndex) throws SQLException { throw unsupported(); }
	public InputStream getUnicodeStream(String columnLabel) throws SQLException { throw unsupported(); }
	public InputStream getUnicodeStream(int columnIndex) throws SQLException { throw unsupported(); }
	/**
	 * Row insertion and the row-status queries are refused along with the position tests.
	 */
	public void insertRow() throws SQLException { throw unsupported(); }
	public boolean isAfterLast() throws SQLException { throw unsupported(); }
	public boolean isBeforeFirst() throws SQLException { throw unsupported(); }
	public boolean isFirst() throws SQLException { throw unsupported(); }
	public boolean isLast() throws SQLException { throw unsupported(); }
	public boolean last() throws SQLException { throw unsupported(); }
	public void moveToCurrentRow() throws SQLException { throw unsupported(); }
	public void moveToInsertRow() throws SQLException { throw unsupported(); }
	public boolean previous() throws SQLException { throw unsupported(); }
	public void refreshRow() throws SQLException { throw unsupported(); }
	public boolean relative(int rows) throws SQLException { throw unsupported(); }
	public boolean rowDeleted() throws SQLException { throw unsupported(); }
	public boolean rowInserted() throws SQLException { throw unsupported(); }
	public boolean rowUpdated() throws SQLException { throw unsupported(); }
	/**
	 * Every update method, by index or by label, is refused, which matches the CONCUR_READ_ONLY
	 * reported by getConcurrency.
	 */
	public void updateArray(String columnLabel, Array x) throws SQLException { throw unsupported(); }
	public void updateArray(int columnIndex, Array x) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException { throw unsupported(); }
	public void updateBlob(String columnLabel, Blob x) throws SQLException { throw unsupported(); }
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException { throw unsupported(); }
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException { throw unsupported(); }
	public void updateBlob(int columnIndex, Blob x) throws SQLException { throw unsupported(); }
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException { throw unsupported(); }
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException { throw unsupported(); }
	public void updateBoolean(String columnLabel, boolean x) throws SQLException { throw unsupported(); }
	public void updateBoolean(int columnIndex, boolean x) throws SQLException { throw unsupported(); }
	public void updateByte(String columnLabel, byte x) throws SQLException { throw unsupported(); }
	public void updateByte(int columnIndex, byte x) throws SQLException { throw unsupported(); }
	public void updateBytes(String columnLabel, byte[] x) throws SQLException { throw unsupported(); }
	public void updateBytes(int columnIndex, byte[] x) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw unsupported(); }
	public void updateClob(String columnLabel, Clob x) throws SQLException { throw unsupported(); }
	public void updateClob(String columnLabel, Reader reader) throws SQLException { throw unsupported(); }
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException { throw unsupported(); }
	public void updateClob(int columnIndex, Clob x) throws SQLException { throw unsupported(); }
	public void updateClob(int columnIndex, Reader reader) throws SQLException { throw unsupported(); }
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
	public void updateDate(String columnLabel, Date x) throws SQLException { throw unsupported(); }
	public void updateDate(int columnIndex, Date x) throws SQLException { throw unsupported(); }
	public void updateDouble(String columnLabel, double x) throws SQLException { throw unsupported(); }
	public void updateDouble(int columnIndex, double x) throws SQLException { throw unsupported(); }
	public void updateFloat(String columnLabel, float x) throws SQLException { throw unsupported(); }
	public void updateFloat(int columnIndex, float x) throws SQLException { throw unsupported(); }
	public void updateInt(String columnLabel, int x) throws SQLException { throw unsupported(); }
	public void updateInt(int columnIndex, int x) throws SQLException { throw unsupported(); }
	public void updateLong(String columnLabel, long x) throws SQLException { throw unsupported(); }
	public void updateLong(int columnIndex, long x) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException { throw unsupported(); }
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException { throw unsupported(); }
	public void updateNClob(String columnLabel, Reader reader) throws SQLException { throw unsupported(); }
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException { throw unsupported(); }
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException { throw unsupported(); }
	public void updateNClob(int columnIndex, Reader reader) throws SQLException { throw unsupported(); }
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
	public void updateNString(String columnLabel, String nString) throws SQLException { throw unsupported(); }
	public void updateNString(int columnIndex, String nString) throws SQLException { throw unsupported(); }
	public void updateNull(String columnLabel) throws SQLException { throw unsupported(); }
	public void updateNull(int columnIndex) throws SQLException { throw unsupported(); }
	public void updateObject(String columnLabel, Object x) throws SQLException { throw unsupported(); }
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException { throw unsupported(); }
	public void updateObject(int columnIndex, Object x) throws SQLException { throw unsupported(); }
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException { throw unsupported(); }
	public void updateRef(String columnLabel, Ref x) throws SQLException { throw unsupported(); }
	public void updateRef(int columnIndex, Ref x) throws SQLException { throw unsupported(); }
	public void updateRow() throws SQLException { throw unsupported(); }
	public void updateRowId(String columnLabel, RowId x) throws SQLException { throw unsupported(); }
	public void updateRowId(int columnIndex, RowId x) throws SQLException { throw unsupported(); }
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException { throw unsupported(); }
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException { throw unsupported(); }
	public void updateShort(String columnLabel, short x) throws SQLException { throw unsupported(); }
	public void updateShort(int columnIndex, short x) throws SQLException { throw unsupported(); }
	public void updateString(String columnLabel, String x) throws SQLException { throw unsupported(); }
	public void updateString(int columnIndex, String x) throws SQLException { throw unsupported(); }
	public void updateTime(String columnLabel, Time x) throws SQLException { throw unsupported(); }
	public void updateTime(int columnIndex, Time x) throws SQLException { throw unsupported(); }
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException { throw unsupported(); }
	/**
	 * Like the other update methods, this refuses without looking at the index or the value.
	 */
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException { throw unsupported(); }
}
