/*
 * A parsed INSERT: the table name, the target columns, and the value rows, each item an array of
 * ValueArray.
 */
package EllaBex;

public class InsertNode extends QueryNode {

	private final ColumnList<ColumnRef> columns;
	private final ColumnList<ValueArray[]> valueRows;

	public InsertNode(String tableName, ColumnList<ColumnRef> columns, ColumnList<ValueArray[]> valueRows) {
		super(tableName);
		this.columns = columns;
		this.valueRows = valueRows;
	}

	public ColumnList<ColumnRef> getColumns() {
		return columns;
	}

	public ColumnList<ValueArray[]> getValueRows() {
		return valueRows;
	}
}
