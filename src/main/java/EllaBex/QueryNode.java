/*
 * Abstract base of parsed statements, holding the one table name each statement targets.
 */
package EllaBex;

public abstract class QueryNode {

	private final String tableName;

	protected QueryNode(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}
}
