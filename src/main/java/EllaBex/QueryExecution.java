package EllaBex;

import java.util.Iterator;
import java.util.List;

/**
 * Rows of a result, or the update count of a statement that has none.
 */
public class QueryExecution {

	private final ResultColumn[] columns;
	private final Iterator<Object[]> rows;
	private int updateCount;

	public QueryExecution(ResultColumn[] columns, List<Object[]> rows) {
		this.columns = columns;
		this.rows = rows == null ? null : rows.iterator();
	}

	public ResultColumn[] getColumns() {
		return columns;
	}

	/**
	 * Gives the next row's values in column order, or null after the last.
	 */
	public Object[] nextRow() throws Exception {
		return rows != null && rows.hasNext() ? rows.next() : null;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}

	/**
	 * -1 when the statement gives rows.
	 */
	public int getUpdateCount() {
		return columns == null ? updateCount : -1;
	}

	public void close() throws Exception {
	}
}
