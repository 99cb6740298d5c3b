/*
 * A parsed DROP TABLE: the table name and whether IF EXISTS was given.
 */
package EllaBex;

public class DropTableNode extends QueryNode {

	private final boolean ifExists;

	public DropTableNode(String tableName, boolean ifExists) {
		super(tableName);
		this.ifExists = ifExists;
	}

	public boolean isIfExists() {
		return ifExists;
	}
}
