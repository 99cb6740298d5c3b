package EllaBex;

import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Connection core: owns the DataContext and the handler behind every statement.
 */
public abstract class BaseConnection implements Connection {

	private final DataContext context;
	private final ConnectionHandler handler;
	private boolean closed;

	protected BaseConnection(DataContext context, ConnectionHandler handler) throws SQLException {
		this.context = context;
		this.handler = handler;
		context.setHandler(handler);
		try {
			handler.open();
		} catch (Exception e) {
			throw error(e);
		}
	}

	/**
	 * An SQLException carrying the message of any other exception.
	 */
	public static SQLException error(Exception e) {
		return e instanceof SQLException ? (SQLException) e : new SQLException(e.getMessage(), e);
	}

	/**
	 * What the JDBC methods this driver does not offer throw.
	 */
	public static SQLException unsupported() {
		return new SQLFeatureNotSupportedException();
	}

	public DataContext getContext() { return context; }

	public ConnectionHandler getHandler() { return handler; }

	public boolean isValid(int timeout) {
		try {
			handler.testConnection();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void close() throws SQLException {
		try {
			if (!closed)
				handler.disconnect();
			closed = true;
		} catch (Exception e) {
			throw error(e);
		}
	}

	public boolean isClosed() { return closed; }
	public boolean getAutoCommit() { return true; }
	public void setAutoCommit(boolean a) { }
	public void commit() { }
	public void rollback() { }
	public int getTransactionIsolation() { return TRANSACTION_NONE; }
	public void setTransactionIsolation(int a) throws SQLException { if (a != TRANSACTION_NONE) throw unsupported(); }
	public String getCatalog() { return context.getCatalogName(); }
	public void setCatalog(String a) { }
	public String getSchema() { return context.getSchemaName(); }
	public void setSchema(String a) { }
	public SQLWarning getWarnings() { return null; }
	public void clearWarnings() { }
	public boolean isReadOnly() { return false; }
	public void setReadOnly(boolean a) { }
	public String nativeSQL(String a) { return a; }
	public int getHoldability() { return ResultSet.CLOSE_CURSORS_AT_COMMIT; }
	public void setHoldability(int a) { }
	public Properties getClientInfo() { return new Properties(); }
	public String getClientInfo(String a) { return null; }
	public void setClientInfo(Properties a) { }
	public void setClientInfo(String a, String b) { }
	public int getNetworkTimeout() { return 0; }
	public <T> T unwrap(Class<T> a) throws SQLException { if (a.isInstance(this)) return a.cast(this); throw unsupported(); }
	public boolean isWrapperFor(Class<?> a) { return a.isInstance(this); }
	public void abort(Executor a) throws SQLException { throw unsupported(); }
	public Array createArrayOf(String a, Object[] b) throws SQLException { throw unsupported(); }
	public Blob createBlob() throws SQLException { throw unsupported(); }
	public Clob createClob() throws SQLException { throw unsupported(); }
	public NClob createNClob() throws SQLException { throw unsupported(); }
	public SQLXML createSQLXML() throws SQLException { throw unsupported(); }
	public Struct createStruct(String a, Object[] b) throws SQLException { throw unsupported(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String a) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String a, int b, int c) throws SQLException { throw unsupported(); }
	public CallableStatement prepareCall(String a, int b, int c, int d) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String a, String[] b) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String a, int b) throws SQLException { throw unsupported(); }
	public PreparedStatement prepareStatement(String a, int[] b) throws SQLException { throw unsupported(); }
	public void releaseSavepoint(Savepoint a) throws SQLException { throw unsupported(); }
	public void rollback(Savepoint a) throws SQLException { throw unsupported(); }
	public void setNetworkTimeout(Executor a, int b) throws SQLException { throw unsupported(); }
	public Savepoint setSavepoint() throws SQLException { throw unsupported(); }
	public Savepoint setSavepoint(String a) throws SQLException { throw unsupported(); }
	public void setTypeMap(Map<String, Class<?>> a) throws SQLException { throw unsupported(); }
}
