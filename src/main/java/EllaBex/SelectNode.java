/*
 * Parsed SELECT: table, items with * already expanded by the parser, the OFFSET start row (0 when
 * absent) and the LIMIT count.
 */
package EllaBex;

public class SelectNode extends QueryNode {

	private final ColumnList<ColumnRef> columns;
	private final int startRow;
	private final int maxRows;

	public SelectNode(String tableName, ColumnList<ColumnRef> columns, int startRow, int maxRows) {
		super(tableName);
		this.columns = columns;
		this.startRow = startRow;
		this.maxRows = maxRows;
	}

	public ColumnList<ColumnRef> getColumns() {
		return columns;
	}

	public int getStartRow() {
		return startRow;
	}

	/**
	 * 0 when there is no limit.
	 */
	public int getMaxRows() {
		return maxRows;
	}
}
