package EllaBex;

import java.util.ArrayList;

/**
 * The rows a batch INSERT has bound: each bound set of parameters fills the markers of the
 * statement's VALUES rows.
 */
public class PendingRows {

	private final QueryKey queryKey;
	private final SasDataSource handler;
	private final ArrayList<RowValues> rows = new ArrayList<RowValues>();

	public PendingRows(QueryKey queryKey, SasDataSource handler) {
		this.queryKey = queryKey;
		this.handler = handler;
	}

	public String getTableName() {
		return queryKey.getNode().getTableName();
	}

	/**
	 * The INSERT's column list, or all the table's columns when it names none.
	 */
	public ColumnList<ColumnRef> getColumns() throws Exception {
		ColumnList<ColumnRef> columns = ((InsertNode) queryKey.getNode()).getColumns();
		if (columns.size() > 0)
			return columns;
		for (ColumnDef columnDef : handler.getColumns(null, null, getTableName(), null))
			columns.add(new SelectItem(columnDef.getColumnName()));
		return columns;
	}

	public ArrayList<RowValues> getRows() {
		return rows;
	}

	public void addRow(int rowNumber, RowValues parameters) {
		for (ValueArray[] valueRow : ((InsertNode) queryKey.getNode()).getValueRows()) {
			RowValues row = new RowValues();
			for (ValueArray item : valueRow) {
				ValueCell cell = (ValueCell) item;
				row.add(cell.getParameter() >= 0 ? parameters.get(cell.getParameter())
						: new RowValue(cell.getValue(), cell.getType(), cell.getScale()));
			}
			rows.add(row);
		}
	}
}
