/*
 * Runs prepared SQL for SAS data sets. The handler plans the SQL once when the statement is built,
 * and each setter stores a value with its SQL type and scale. addBatch binds those values as a row
 * against the plan, and executeBatch collects the handler's per-row flags before resetting the
 * batch. executeUpdate and execute chain these steps for one row, while executeQuery and
 * statements with no parameters set run the stored SQL through BaseStatement.
 */
package cdata.jdbc.sasdatasets;

import EllaBex.ConnectionExtras;
import EllaBex.QueryPlan;
import EllaBex.QueryRequest;
import EllaBex.RowValue;
import EllaBex.RowValues;
import EllaBex.BaseConnection;
import EllaBex.BaseStatement;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;

/**
 * Parameters are kept in '?' order. With parameters, rows go through the handler's batch
 * (bind, getRowFlags, reset); without, the SQL runs as a plain statement.
 */
public class SASDataSetsPreparedStatement extends BaseStatement implements PreparedStatement {

	/**
	 * Kept for the paths that run the text through BaseStatement's plain execute methods.
	 */
	private final String sql;
	/**
	 * Planned once in the constructor and reused by every addBatch.
	 */
	private final QueryPlan plan;
	/**
	 * Parameter i sits at position i - 1; positions never set hold null.
	 */
	private final RowValues params = new RowValues();

	public SASDataSetsPreparedStatement(BaseConnection connection, String sql, int type, int concurrency, int holdability) throws SQLException {
		super(connection, 2, type, concurrency, holdability);
		this.sql = sql;
		try {
			// Planning up front makes bad SQL fail when the statement is created;
			// BaseConnection.error turns the failure into an SQLException.
			plan = connection.getHandler().prepare(new QueryRequest(sql));
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
	}

	private static SQLException unsupported() { return BaseConnection.unsupported(); }

	/**
	 * This assumes the connection's handler also implements ConnectionExtras; the batch methods
	 * depend on it.
	 */
	private ConnectionExtras extras() { return (ConnectionExtras) connection.getHandler(); }

	private void set(int i, Object value, int sqlType, int scale) {
		// The list grows with nulls up to index i, so parameters may be set in any order. Setting
		// index 3 on an empty list adds three nulls and then replaces the third.
		while (params.size() < i)
			params.add(null);
		params.set(i - 1, new RowValue(value, sqlType, scale));
	}

	/**
	 * Maps a value to the java.sql.Types code that setObject stores. Integer, Long, Short, Byte,
	 * Float and BigDecimal are checked before the general Number case, so a BigInteger or
	 * AtomicLong ends up as DOUBLE. Anything unmatched, such as a java.util.Date or a byte array,
	 * becomes JAVA_OBJECT.
	 */
	private static int typeOf(Object v) {
		return v == null ? Types.NULL : v instanceof String ? Types.VARCHAR : v instanceof Integer ? Types.INTEGER
				: v instanceof Long ? Types.BIGINT : v instanceof Short ? Types.SMALLINT : v instanceof Byte ? Types.TINYINT
				: v instanceof Float ? Types.REAL : v instanceof BigDecimal ? Types.DECIMAL : v instanceof Number ? Types.DOUBLE
				: v instanceof Boolean ? Types.BOOLEAN : v instanceof Timestamp ? Types.TIMESTAMP : v instanceof Time ? Types.TIME
				: v instanceof Date ? Types.DATE : Types.JAVA_OBJECT;
	}

	public void addBatch() throws SQLException {
		try {
			// The parameter list is not cleared here, so values that are not set again carry over
			// into the next row.
			extras().bind(plan, plan.getQuery().getStatement(), params);
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
	}

	public int[] executeBatch() throws SQLException {
		try {
			int[] flags;
			try {
				// The reset sits in finally so the batch is emptied even when reading the flags
				// fails.
				flags = extras().getRowFlags();
			} finally {
				extras().reset();
			}
			// A null answer from the handler is reported as an empty array.
			return flags == null ? new int[0] : flags;
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
	}

	public int executeUpdate() throws SQLException {
		// With nothing set, the stored SQL runs through BaseStatement's plain executeUpdate.
		if (params.isEmpty())
			return executeUpdate(sql);
		addBatch();
		// The count is the sum of all flags in the batch, including rows added earlier with
		// addBatch: flags {1, 1} give 2.
		updateCount = 0;
		for (int flag : executeBatch())
			updateCount += flag;
		return updateCount;
	}

	public boolean execute() throws SQLException {
		if (params.isEmpty())
			return execute(sql);
		// With parameters the statement always runs as an update, so it returns false to say there
		// is no result set.
		executeUpdate();
		return false;
	}

	public void clearBatch() throws SQLException {
		try {
			// Only the handler's batch is emptied; parameter values stay as they are.
			extras().reset();
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
	}

	/**
	 * Always runs the stored SQL through BaseStatement.executeQuery.
	 */
	public ResultSet executeQuery() throws SQLException { return executeQuery(sql); }
	/**
	 * SQL text batches are refused; this statement's batch only holds rows for its own SQL.
	 */
	public void addBatch(String sql) throws SQLException { throw unsupported(); }
	/**
	 * Empties the list, so the next setter grows it again from index 1.
	 */
	public void clearParameters() { params.clear(); }
	public void setNull(int parameterIndex, int sqlType) { set(parameterIndex, null, sqlType, 0); }
	/**
	 * The type name is ignored; the null is stored under sqlType.
	 */
	public void setNull(int parameterIndex, int sqlType, String typeName) { set(parameterIndex, null, sqlType, 0); }
	public void setString(int parameterIndex, String x) { set(parameterIndex, x, Types.VARCHAR, 0); }
	public void setInt(int parameterIndex, int x) { set(parameterIndex, x, Types.INTEGER, 0); }
	public void setLong(int parameterIndex, long x) { set(parameterIndex, x, Types.BIGINT, 0); }
	public void setShort(int parameterIndex, short x) { set(parameterIndex, x, Types.SMALLINT, 0); }
	public void setByte(int parameterIndex, byte x) { set(parameterIndex, x, Types.TINYINT, 0); }
	public void setDouble(int parameterIndex, double x) { set(parameterIndex, x, Types.DOUBLE, 0); }
	public void setFloat(int parameterIndex, float x) { set(parameterIndex, x, Types.REAL, 0); }
	/**
	 * The scale comes from the value, so 12.50 stores scale 2; a null value stores scale 0.
	 */
	public void setBigDecimal(int parameterIndex, BigDecimal x) { set(parameterIndex, x, Types.DECIMAL, x == null ? 0 : x.scale()); }
	public void setBoolean(int parameterIndex, boolean x) { set(parameterIndex, x, Types.BOOLEAN, 0); }
	public void setDate(int parameterIndex, Date x) { set(parameterIndex, x, Types.DATE, 0); }
	public void setTime(int parameterIndex, Time x) { set(parameterIndex, x, Types.TIME, 0); }
	public void setTimestamp(int parameterIndex, Timestamp x) { set(parameterIndex, x, Types.TIMESTAMP, 0); }
	/**
	 * The type is worked out by typeOf, and only a BigDecimal adds a scale.
	 */
	public void setObject(int parameterIndex, Object x) { set(parameterIndex, x, typeOf(x), x instanceof BigDecimal ? ((BigDecimal) x).scale() : 0); }
	public void setObject(int parameterIndex, Object x, int targetSqlType) { set(parameterIndex, x, targetSqlType, 0); }
	/**
	 * scaleOrLength is stored as the scale, whatever the target type is.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) { set(parameterIndex, x, targetSqlType, scaleOrLength); }
	/**
	 * Result columns are not described before execution, so this is null.
	 */
	public ResultSetMetaData getMetaData() { return null; }
	public ParameterMetaData getParameterMetaData() throws SQLException { throw unsupported(); }
	/**
	 * Array, stream, LOB, byte, reference, URL, N-string and Calendar-taking setters all throw the
	 * unsupported error.
	 */
	public void setArray(int parameterIndex, Array x) throws SQLException { throw unsupported(); }
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException { throw unsupported(); }
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException { throw unsupported(); }
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException { throw unsupported(); }
	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException { throw unsupported(); }
	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException { throw unsupported(); }
	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException { throw unsupported(); }
	public void setBlob(int parameterIndex, Blob x) throws SQLException { throw unsupported(); }
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException { throw unsupported(); }
	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException { throw unsupported(); }
	public void setBytes(int parameterIndex, byte[] x) throws SQLException { throw unsupported(); }
	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException { throw unsupported(); }
	public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException { throw unsupported(); }
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
	public void setClob(int parameterIndex, Clob x) throws SQLException { throw unsupported(); }
	public void setClob(int parameterIndex, Reader reader) throws SQLException { throw unsupported(); }
	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException { throw unsupported(); }
	public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException { throw unsupported(); }
	public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException { throw unsupported(); }
	public void setNClob(int parameterIndex, NClob value) throws SQLException { throw unsupported(); }
	public void setNClob(int parameterIndex, Reader reader) throws SQLException { throw unsupported(); }
	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException { throw unsupported(); }
	public void setNString(int parameterIndex, String value) throws SQLException { throw unsupported(); }
	public void setRef(int parameterIndex, Ref x) throws SQLException { throw unsupported(); }
	public void setRowId(int parameterIndex, RowId x) throws SQLException { throw unsupported(); }
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException { throw unsupported(); }
	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException { throw unsupported(); }
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException { throw unsupported(); }
	public void setURL(int parameterIndex, URL x) throws SQLException { throw unsupported(); }
	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException { throw unsupported(); }
}
