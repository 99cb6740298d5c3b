/*
 * Abstract base of prepared plans, keeping the request each was built from.
 */
package EllaBex;

public abstract class QueryPlan {

	private final QueryRequest query;

	protected QueryPlan(QueryRequest query) {
		this.query = query;
	}

	public QueryRequest getQuery() {
		return query;
	}
}
