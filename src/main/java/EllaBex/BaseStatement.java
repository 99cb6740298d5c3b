package EllaBex;

import java.sql.*;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain statement. Its result sets are forward only and read only, whatever type was asked
 * for.
 */
public class BaseStatement extends StatementCore implements Statement {

	private final List<String> batch = new ArrayList<String>();
	private boolean closed;

	public BaseStatement(BaseConnection connection, int kind, int type, int concurrency, int holdability) {
		super(connection);
	}

	private static SQLException unsupported() { return BaseConnection.unsupported(); }

	public boolean execute(String a) throws SQLException { return run(a); }

	public ResultSet executeQuery(String sql) throws SQLException {
		if (!run(sql))
			throw new SQLException("The statement gives no result set.");
		return resultSet;
	}

	public int executeUpdate(String sql) throws SQLException {
		if (run(sql))
			throw new SQLException("The statement gives a result set.");
		return updateCount;
	}

	public void addBatch(String a) throws SQLException { batch.add(a); }
	public void clearBatch() throws SQLException { batch.clear(); }

	public int[] executeBatch() throws SQLException {
		int[] counts = new int[batch.size()];
		for (int i = 0; i < counts.length; i++)
			counts[i] = executeUpdate(batch.get(i));
		batch.clear();
		return counts;
	}

	public ResultSet getResultSet() { return resultSet; }
	public int getUpdateCount() { return updateCount; }
	public boolean getMoreResults() throws SQLException { closeResult(); return false; }
	public boolean getMoreResults(int a) throws SQLException { return getMoreResults(); }
	public void close() throws SQLException { closeResult(); closed = true; }
	public boolean isClosed() { return closed; }
	public Connection getConnection() { return connection; }
	public int getMaxRows() { return maxRows; }
	public void setMaxRows(int a) { maxRows = a; }
	public int getMaxFieldSize() { return 0; }
	public void setMaxFieldSize(int a) { }
	public int getQueryTimeout() { return 0; }
	public void setQueryTimeout(int a) { }
	public int getFetchSize() { return 0; }
	public void setFetchSize(int a) { }
	public int getFetchDirection() { return ResultSet.FETCH_FORWARD; }
	public void setFetchDirection(int a) { }
	public void setEscapeProcessing(boolean a) { }
	public SQLWarning getWarnings() { return null; }
	public void clearWarnings() { }
	public int getResultSetType() { return ResultSet.TYPE_FORWARD_ONLY; }
	public int getResultSetConcurrency() { return ResultSet.CONCUR_READ_ONLY; }
	public int getResultSetHoldability() { return ResultSet.CLOSE_CURSORS_AT_COMMIT; }
	public boolean isPoolable() { return false; }
	public void setPoolable(boolean a) { }
	public boolean isCloseOnCompletion() { return false; }
	public <T> T unwrap(Class<T> a) throws SQLException { if (a.isInstance(this)) return a.cast(this); throw unsupported(); }
	public boolean isWrapperFor(Class<?> a) { return a.isInstance(this); }
	public void cancel() throws SQLException { throw unsupported(); }
	public void closeOnCompletion() throws SQLException { throw unsupported(); }
	public boolean execute(String a, String[] b) throws SQLException { throw unsupported(); }
	public boolean execute(String a, int b) throws SQLException { throw unsupported(); }
	public boolean execute(String a, int[] b) throws SQLException { throw unsupported(); }
	public int executeUpdate(String a, String[] b) throws SQLException { throw unsupported(); }
	public int executeUpdate(String a, int b) throws SQLException { throw unsupported(); }
	public int executeUpdate(String a, int[] b) throws SQLException { throw unsupported(); }
	public ResultSet getGeneratedKeys() throws SQLException { throw unsupported(); }
	public void setCursorName(String a) throws SQLException { throw unsupported(); }
}
