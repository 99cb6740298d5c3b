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

	private final StatementCore statement;
	private final QueryExecution ex;
	private final ResultColumn[] columns;
	private Object[] row;
	private int count;
	private boolean wasNull, closed;

	/**
	 * A result set with no rows.
	 */
	public BaseResultSet(StatementCore statement, BaseConnection connection) {
		this(statement, connection, new QueryExecution(new ResultColumn[0], null));
	}

	public BaseResultSet(StatementCore statement, BaseConnection connection, QueryExecution ex) {
		this.statement = statement;
		this.ex = ex;
		this.columns = ex.getColumns();
	}

	private static SQLException unsupported() { return BaseConnection.unsupported(); }

	public boolean next() throws SQLException {
		try {
			int max = statement == null ? 0 : statement.maxRows;
			row = closed || max > 0 && count >= max ? null : ex.nextRow();
			if (row != null)
				count++;
			return row != null;
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
	}

	public void close() throws SQLException {
		try {
			if (!closed)
				ex.close();
			closed = true;
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
	}

	private Object get(int i) throws SQLException {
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
			return v instanceof Number ? (Number) v : v instanceof Boolean ? (Boolean) v ? 1 : 0 : v == null ? 0 : new BigDecimal(text(v));
		} catch (NumberFormatException e) {
			throw new SQLException("Cannot convert '" + v + "' to a number.", e);
		}
	}

	private static String text(Object v) { return v.toString().trim(); }

	public int findColumn(String columnLabel) throws SQLException {
		for (int i = 0; i < columns.length; i++) {
			if (columns[i].getLabel().equalsIgnoreCase(columnLabel))
				return i + 1;
		}
		throw new SQLException("There is no column '" + columnLabel + "'.");
	}

	public boolean wasNull() { return wasNull; }
	public Object getObject(int a) throws SQLException { return get(a); }
	public String getString(int a) throws SQLException { Object v = get(a); return v == null ? null : v.toString(); }
	public int getInt(int a) throws SQLException { return number(a).intValue(); }
	public long getLong(int a) throws SQLException { return number(a).longValue(); }
	public short getShort(int a) throws SQLException { return number(a).shortValue(); }
	public byte getByte(int a) throws SQLException { return number(a).byteValue(); }
	public double getDouble(int a) throws SQLException { return number(a).doubleValue(); }
	public float getFloat(int a) throws SQLException { return number(a).floatValue(); }
	public boolean getBoolean(int a) throws SQLException { Object v = get(a); return v instanceof String ? text(v).equalsIgnoreCase("true") || text(v).equals("1") : number(a).doubleValue() != 0; }
	public BigDecimal getBigDecimal(int a) throws SQLException { Number n = number(a); return wasNull ? null : n instanceof BigDecimal ? (BigDecimal) n : new BigDecimal(n.toString()); }
	public Date getDate(int a) throws SQLException { Object v = get(a); return v == null || v instanceof Date ? (Date) v : v instanceof java.util.Date ? new Date(((java.util.Date) v).getTime()) : Date.valueOf(text(v)); }
	public Time getTime(int a) throws SQLException { Object v = get(a); return v == null || v instanceof Time ? (Time) v : v instanceof java.util.Date ? new Time(((java.util.Date) v).getTime()) : Time.valueOf(text(v)); }
	public Timestamp getTimestamp(int a) throws SQLException { Object v = get(a); return v == null || v instanceof Timestamp ? (Timestamp) v : v instanceof java.util.Date ? new Timestamp(((java.util.Date) v).getTime()) : Timestamp.valueOf(text(v)); }
	public Date getDate(int a, Calendar b) throws SQLException { return getDate(a); }
	public Time getTime(int a, Calendar b) throws SQLException { return getTime(a); }
	public Timestamp getTimestamp(int a, Calendar b) throws SQLException { return getTimestamp(a); }
	public Object getObject(String a) throws SQLException { return getObject(findColumn(a)); }
	public String getString(String a) throws SQLException { return getString(findColumn(a)); }
	public int getInt(String a) throws SQLException { return getInt(findColumn(a)); }
	public long getLong(String a) throws SQLException { return getLong(findColumn(a)); }
	public short getShort(String a) throws SQLException { return getShort(findColumn(a)); }
	public byte getByte(String a) throws SQLException { return getByte(findColumn(a)); }
	public double getDouble(String a) throws SQLException { return getDouble(findColumn(a)); }
	public float getFloat(String a) throws SQLException { return getFloat(findColumn(a)); }
	public boolean getBoolean(String a) throws SQLException { return getBoolean(findColumn(a)); }
	public BigDecimal getBigDecimal(String a) throws SQLException { return getBigDecimal(findColumn(a)); }
	public Date getDate(String a) throws SQLException { return getDate(findColumn(a)); }
	public Time getTime(String a) throws SQLException { return getTime(findColumn(a)); }
	public Timestamp getTimestamp(String a) throws SQLException { return getTimestamp(findColumn(a)); }
	public Date getDate(String a, Calendar b) throws SQLException { return getDate(findColumn(a)); }
	public Time getTime(String a, Calendar b) throws SQLException { return getTime(findColumn(a)); }
	public Timestamp getTimestamp(String a, Calendar b) throws SQLException { return getTimestamp(findColumn(a)); }
	public ResultSetMetaData getMetaData() { return new ResultMetaData(columns); }
	public Statement getStatement() { return (Statement) statement; }
	public boolean isClosed() { return closed; }
	public int getRow() { return row == null ? 0 : count; }
	public int getType() { return TYPE_FORWARD_ONLY; }
	public int getConcurrency() { return CONCUR_READ_ONLY; }
	public int getHoldability() { return CLOSE_CURSORS_AT_COMMIT; }
	public int getFetchDirection() { return FETCH_FORWARD; }
	public void setFetchDirection(int a) { }
	public int getFetchSize() { return 0; }
	public void setFetchSize(int a) { }
	public SQLWarning getWarnings() { return null; }
	public void clearWarnings() { }
	public <T> T unwrap(Class<T> a) throws SQLException { if (a.isInstance(this)) return a.cast(this); throw unsupported(); }
	public boolean isWrapperFor(Class<?> a) { return a.isInstance(this); }
	public boolean absolute(int a) throws SQLException { throw unsupported(); }
	public void afterLast() throws SQLException { throw unsupported(); }
	public void beforeFirst() throws SQLException { throw unsupported(); }
	public void cancelRowUpdates() throws SQLException { throw unsupported(); }
	public void deleteRow() throws SQLException { throw unsupported(); }
	public boolean first() throws SQLException { throw unsupported(); }
	public Array getArray(String a) throws SQLException { throw unsupported(); }
	public Array getArray(int a) throws SQLException { throw unsupported(); }
	public InputStream getAsciiStream(String a) throws SQLException { throw unsupported(); }
	public InputStream getAsciiStream(int a) throws SQLException { throw unsupported(); }
	public BigDecimal getBigDecimal(String a, int b) throws SQLException { throw unsupported(); }
	public BigDecimal getBigDecimal(int a, int b) throws SQLException { throw unsupported(); }
	public InputStream getBinaryStream(String a) throws SQLException { throw unsupported(); }
	public InputStream getBinaryStream(int a) throws SQLException { throw unsupported(); }
	public Blob getBlob(String a) throws SQLException { throw unsupported(); }
	public Blob getBlob(int a) throws SQLException { throw unsupported(); }
	public byte[] getBytes(String a) throws SQLException { throw unsupported(); }
	public byte[] getBytes(int a) throws SQLException { throw unsupported(); }
	public Reader getCharacterStream(String a) throws SQLException { throw unsupported(); }
	public Reader getCharacterStream(int a) throws SQLException { throw unsupported(); }
	public Clob getClob(String a) throws SQLException { throw unsupported(); }
	public Clob getClob(int a) throws SQLException { throw unsupported(); }
	public String getCursorName() throws SQLException { throw unsupported(); }
	public Reader getNCharacterStream(String a) throws SQLException { throw unsupported(); }
	public Reader getNCharacterStream(int a) throws SQLException { throw unsupported(); }
	public NClob getNClob(String a) throws SQLException { throw unsupported(); }
	public NClob getNClob(int a) throws SQLException { throw unsupported(); }
	public String getNString(String a) throws SQLException { throw unsupported(); }
	public String getNString(int a) throws SQLException { throw unsupported(); }
	public <T> T getObject(String a, Class<T> b) throws SQLException { throw unsupported(); }
	public Object getObject(String a, Map<String, Class<?>> b) throws SQLException { throw unsupported(); }
	public <T> T getObject(int a, Class<T> b) throws SQLException { throw unsupported(); }
	public Object getObject(int a, Map<String, Class<?>> b) throws SQLException { throw unsupported(); }
	public Ref getRef(String a) throws SQLException { throw unsupported(); }
	public Ref getRef(int a) throws SQLException { throw unsupported(); }
	public RowId getRowId(String a) throws SQLException { throw unsupported(); }
	public RowId getRowId(int a) throws SQLException { throw unsupported(); }
	public SQLXML getSQLXML(String a) throws SQLException { throw unsupported(); }
	public SQLXML getSQLXML(int a) throws SQLException { throw unsupported(); }
	public URL getURL(String a) throws SQLException { throw unsupported(); }
	public URL getURL(int a) throws SQLException { throw unsupported(); }
	public InputStream getUnicodeStream(String a) throws SQLException { throw unsupported(); }
	public InputStream getUnicodeStream(int a) throws SQLException { throw unsupported(); }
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
	public boolean relative(int a) throws SQLException { throw unsupported(); }
	public boolean rowDeleted() throws SQLException { throw unsupported(); }
	public boolean rowInserted() throws SQLException { throw unsupported(); }
	public boolean rowUpdated() throws SQLException { throw unsupported(); }
	public void updateArray(String a, Array b) throws SQLException { throw unsupported(); }
	public void updateArray(int a, Array b) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String a, InputStream b) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String a, InputStream b, int c) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(String a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int a, InputStream b) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int a, InputStream b, int c) throws SQLException { throw unsupported(); }
	public void updateAsciiStream(int a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(String a, BigDecimal b) throws SQLException { throw unsupported(); }
	public void updateBigDecimal(int a, BigDecimal b) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String a, InputStream b) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String a, InputStream b, int c) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(String a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int a, InputStream b) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int a, InputStream b, int c) throws SQLException { throw unsupported(); }
	public void updateBinaryStream(int a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void updateBlob(String a, Blob b) throws SQLException { throw unsupported(); }
	public void updateBlob(String a, InputStream b) throws SQLException { throw unsupported(); }
	public void updateBlob(String a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void updateBlob(int a, Blob b) throws SQLException { throw unsupported(); }
	public void updateBlob(int a, InputStream b) throws SQLException { throw unsupported(); }
	public void updateBlob(int a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void updateBoolean(String a, boolean b) throws SQLException { throw unsupported(); }
	public void updateBoolean(int a, boolean b) throws SQLException { throw unsupported(); }
	public void updateByte(String a, byte b) throws SQLException { throw unsupported(); }
	public void updateByte(int a, byte b) throws SQLException { throw unsupported(); }
	public void updateBytes(String a, byte[] b) throws SQLException { throw unsupported(); }
	public void updateBytes(int a, byte[] b) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String a, Reader b) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String a, Reader b, int c) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(String a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int a, Reader b) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int a, Reader b, int c) throws SQLException { throw unsupported(); }
	public void updateCharacterStream(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateClob(String a, Clob b) throws SQLException { throw unsupported(); }
	public void updateClob(String a, Reader b) throws SQLException { throw unsupported(); }
	public void updateClob(String a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateClob(int a, Clob b) throws SQLException { throw unsupported(); }
	public void updateClob(int a, Reader b) throws SQLException { throw unsupported(); }
	public void updateClob(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateDate(String a, Date b) throws SQLException { throw unsupported(); }
	public void updateDate(int a, Date b) throws SQLException { throw unsupported(); }
	public void updateDouble(String a, double b) throws SQLException { throw unsupported(); }
	public void updateDouble(int a, double b) throws SQLException { throw unsupported(); }
	public void updateFloat(String a, float b) throws SQLException { throw unsupported(); }
	public void updateFloat(int a, float b) throws SQLException { throw unsupported(); }
	public void updateInt(String a, int b) throws SQLException { throw unsupported(); }
	public void updateInt(int a, int b) throws SQLException { throw unsupported(); }
	public void updateLong(String a, long b) throws SQLException { throw unsupported(); }
	public void updateLong(int a, long b) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String a, Reader b) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(String a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int a, Reader b) throws SQLException { throw unsupported(); }
	public void updateNCharacterStream(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateNClob(String a, NClob b) throws SQLException { throw unsupported(); }
	public void updateNClob(String a, Reader b) throws SQLException { throw unsupported(); }
	public void updateNClob(String a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateNClob(int a, NClob b) throws SQLException { throw unsupported(); }
	public void updateNClob(int a, Reader b) throws SQLException { throw unsupported(); }
	public void updateNClob(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void updateNString(String a, String b) throws SQLException { throw unsupported(); }
	public void updateNString(int a, String b) throws SQLException { throw unsupported(); }
	public void updateNull(String a) throws SQLException { throw unsupported(); }
	public void updateNull(int a) throws SQLException { throw unsupported(); }
	public void updateObject(String a, Object b) throws SQLException { throw unsupported(); }
	public void updateObject(String a, Object b, int c) throws SQLException { throw unsupported(); }
	public void updateObject(int a, Object b) throws SQLException { throw unsupported(); }
	public void updateObject(int a, Object b, int c) throws SQLException { throw unsupported(); }
	public void updateRef(String a, Ref b) throws SQLException { throw unsupported(); }
	public void updateRef(int a, Ref b) throws SQLException { throw unsupported(); }
	public void updateRow() throws SQLException { throw unsupported(); }
	public void updateRowId(String a, RowId b) throws SQLException { throw unsupported(); }
	public void updateRowId(int a, RowId b) throws SQLException { throw unsupported(); }
	public void updateSQLXML(String a, SQLXML b) throws SQLException { throw unsupported(); }
	public void updateSQLXML(int a, SQLXML b) throws SQLException { throw unsupported(); }
	public void updateShort(String a, short b) throws SQLException { throw unsupported(); }
	public void updateShort(int a, short b) throws SQLException { throw unsupported(); }
	public void updateString(String a, String b) throws SQLException { throw unsupported(); }
	public void updateString(int a, String b) throws SQLException { throw unsupported(); }
	public void updateTime(String a, Time b) throws SQLException { throw unsupported(); }
	public void updateTime(int a, Time b) throws SQLException { throw unsupported(); }
	public void updateTimestamp(String a, Timestamp b) throws SQLException { throw unsupported(); }
	public void updateTimestamp(int a, Timestamp b) throws SQLException { throw unsupported(); }
}
