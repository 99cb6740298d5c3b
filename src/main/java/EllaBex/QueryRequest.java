/*
 * Carries a statement's SQL text and, once a plan parses it, the QueryKey wrapping the parsed
 * statement node.
 */
package EllaBex;

public class QueryRequest {

	private final String sql;
	private QueryKey statement;

	public QueryRequest(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}

	public QueryKey getStatement() {
		return statement;
	}

	public void setStatement(QueryKey statement) {
		this.statement = statement;
	}
}
