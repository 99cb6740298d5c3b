/*
 * A parsed CREATE TABLE: QueryNode holds the table name, and this node holds the column specs in
 * order and whether IF NOT EXISTS was given.
 */
package EllaBex;

public class CreateTableNode extends QueryNode {

	private final boolean ifNotExists;
	private final ColumnList<ColumnSpec> columnSpecs;

	public CreateTableNode(String tableName, boolean ifNotExists, ColumnList<ColumnSpec> columnSpecs) {
		super(tableName);
		this.ifNotExists = ifNotExists;
		this.columnSpecs = columnSpecs;
	}

	public boolean isIfNotExists() {
		return ifNotExists;
	}

	public ColumnList<ColumnSpec> getColumnSpecs() {
		return columnSpecs;
	}
}
