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

	private final String sql;
	private final QueryPlan plan;
	private final RowValues params = new RowValues();

	public SASDataSetsPreparedStatement(BaseConnection connection, String sql, int type, int concurrency, int holdability) throws SQLException {
		super(connection, 2, type, concurrency, holdability);
		this.sql = sql;
		try {
			plan = connection.getHandler().prepare(new QueryRequest(sql));
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
	}

	private static SQLException unsupported() { return BaseConnection.unsupported(); }

	private ConnectionExtras extras() { return (ConnectionExtras) connection.getHandler(); }

	private void set(int i, Object value, int sqlType, int scale) {
		while (params.size() < i)
			params.add(null);
		params.set(i - 1, new RowValue(value, sqlType, scale));
	}

	private static int typeOf(Object v) {
		return v == null ? Types.NULL : v instanceof String ? Types.VARCHAR : v instanceof Integer ? Types.INTEGER
				: v instanceof Long ? Types.BIGINT : v instanceof Short ? Types.SMALLINT : v instanceof Byte ? Types.TINYINT
				: v instanceof Float ? Types.REAL : v instanceof BigDecimal ? Types.DECIMAL : v instanceof Number ? Types.DOUBLE
				: v instanceof Boolean ? Types.BOOLEAN : v instanceof Timestamp ? Types.TIMESTAMP : v instanceof Time ? Types.TIME
				: v instanceof Date ? Types.DATE : Types.JAVA_OBJECT;
	}

	public void addBatch() throws SQLException {
		try {
			extras().bind(plan, plan.getQuery().getStatement(), params);
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
	}

	public int[] executeBatch() throws SQLException {
		try {
			int[] flags;
			try {
				flags = extras().getRowFlags();
			} finally {
				extras().reset();
			}
			return flags == null ? new int[0] : flags;
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
	}

	public int executeUpdate() throws SQLException {
		if (params.isEmpty())
			return executeUpdate(sql);
		addBatch();
		updateCount = 0;
		for (int flag : executeBatch())
			updateCount += flag;
		return updateCount;
	}

	public boolean execute() throws SQLException {
		if (params.isEmpty())
			return execute(sql);
		executeUpdate();
		return false;
	}

	public void clearBatch() throws SQLException {
		try {
			extras().reset();
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
	}

	public ResultSet executeQuery() throws SQLException { return executeQuery(sql); }
	public void addBatch(String a) throws SQLException { throw unsupported(); }
	public void clearParameters() { params.clear(); }
	public void setNull(int a, int b) { set(a, null, b, 0); }
	public void setNull(int a, int b, String c) { set(a, null, b, 0); }
	public void setString(int a, String b) { set(a, b, Types.VARCHAR, 0); }
	public void setInt(int a, int b) { set(a, b, Types.INTEGER, 0); }
	public void setLong(int a, long b) { set(a, b, Types.BIGINT, 0); }
	public void setShort(int a, short b) { set(a, b, Types.SMALLINT, 0); }
	public void setByte(int a, byte b) { set(a, b, Types.TINYINT, 0); }
	public void setDouble(int a, double b) { set(a, b, Types.DOUBLE, 0); }
	public void setFloat(int a, float b) { set(a, b, Types.REAL, 0); }
	public void setBigDecimal(int a, BigDecimal b) { set(a, b, Types.DECIMAL, b == null ? 0 : b.scale()); }
	public void setBoolean(int a, boolean b) { set(a, b, Types.BOOLEAN, 0); }
	public void setDate(int a, Date b) { set(a, b, Types.DATE, 0); }
	public void setTime(int a, Time b) { set(a, b, Types.TIME, 0); }
	public void setTimestamp(int a, Timestamp b) { set(a, b, Types.TIMESTAMP, 0); }
	public void setObject(int a, Object b) { set(a, b, typeOf(b), b instanceof BigDecimal ? ((BigDecimal) b).scale() : 0); }
	public void setObject(int a, Object b, int c) { set(a, b, c, 0); }
	public void setObject(int a, Object b, int c, int d) { set(a, b, c, d); }
	public ResultSetMetaData getMetaData() { return null; }
	public ParameterMetaData getParameterMetaData() throws SQLException { throw unsupported(); }
	public void setArray(int a, Array b) throws SQLException { throw unsupported(); }
	public void setAsciiStream(int a, InputStream b) throws SQLException { throw unsupported(); }
	public void setAsciiStream(int a, InputStream b, int c) throws SQLException { throw unsupported(); }
	public void setAsciiStream(int a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void setBinaryStream(int a, InputStream b) throws SQLException { throw unsupported(); }
	public void setBinaryStream(int a, InputStream b, int c) throws SQLException { throw unsupported(); }
	public void setBinaryStream(int a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void setBlob(int a, Blob b) throws SQLException { throw unsupported(); }
	public void setBlob(int a, InputStream b) throws SQLException { throw unsupported(); }
	public void setBlob(int a, InputStream b, long c) throws SQLException { throw unsupported(); }
	public void setBytes(int a, byte[] b) throws SQLException { throw unsupported(); }
	public void setCharacterStream(int a, Reader b) throws SQLException { throw unsupported(); }
	public void setCharacterStream(int a, Reader b, int c) throws SQLException { throw unsupported(); }
	public void setCharacterStream(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void setClob(int a, Clob b) throws SQLException { throw unsupported(); }
	public void setClob(int a, Reader b) throws SQLException { throw unsupported(); }
	public void setClob(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void setDate(int a, Date b, Calendar c) throws SQLException { throw unsupported(); }
	public void setNCharacterStream(int a, Reader b) throws SQLException { throw unsupported(); }
	public void setNCharacterStream(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void setNClob(int a, NClob b) throws SQLException { throw unsupported(); }
	public void setNClob(int a, Reader b) throws SQLException { throw unsupported(); }
	public void setNClob(int a, Reader b, long c) throws SQLException { throw unsupported(); }
	public void setNString(int a, String b) throws SQLException { throw unsupported(); }
	public void setRef(int a, Ref b) throws SQLException { throw unsupported(); }
	public void setRowId(int a, RowId b) throws SQLException { throw unsupported(); }
	public void setSQLXML(int a, SQLXML b) throws SQLException { throw unsupported(); }
	public void setTime(int a, Time b, Calendar c) throws SQLException { throw unsupported(); }
	public void setTimestamp(int a, Timestamp b, Calendar c) throws SQLException { throw unsupported(); }
	public void setURL(int a, URL b) throws SQLException { throw unsupported(); }
	public void setUnicodeStream(int a, InputStream b, int c) throws SQLException { throw unsupported(); }
}
