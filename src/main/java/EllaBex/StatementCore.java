package EllaBex;

import java.sql.SQLException;

/**
 * Statement core: runs SQL through the connection's handler and keeps its result set or update
 * count.
 */
public class StatementCore {

	protected final BaseConnection connection;
	protected BaseResultSet resultSet;
	protected int updateCount = -1;
	int maxRows;

	public StatementCore(BaseConnection connection) {
		this.connection = connection;
	}

	/**
	 * True when the statement gives rows; the handler's null means the statement is not supported.
	 */
	protected boolean run(String sql) throws SQLException {
		closeResult();
		try {
			ConnectionHandler handler = connection.getHandler();
			QueryPlan plan = handler.prepare(new QueryRequest(sql));
			QueryExecution ex = handler.execute(plan, null, 0);
			if (ex == null)
				throw new SQLException("The statement is not supported: " + sql);
			resultSet = ex.getColumns() != null ? new BaseResultSet(this, connection, ex) : null;
			updateCount = ex.getUpdateCount();
			return resultSet != null;
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
	}

	protected void closeResult() throws SQLException {
		if (resultSet != null)
			resultSet.close();
		resultSet = null;
		updateCount = -1;
	}
}
