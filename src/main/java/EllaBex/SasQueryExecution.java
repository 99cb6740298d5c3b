/*
 * Turns raw rows from the reader's current page into result rows. Each output column either copies
 * a raw value by the index in its ColumnDef's columnIndex property, or evaluates the function
 * property over the arguments property. close closes the reader.
 */
package EllaBex;

import java.sql.Timestamp;

/**
 * The rows of a SELECT read from a SAS file, each item taken from its column or computed by its
 * function.
 */
public class SasQueryExecution extends QueryExecution {

	private final SasFileReader reader;
	private final EvalContext evalContext = new EvalContext();

	public SasQueryExecution(SasFileReader reader, ResultColumn[] columns) {
		super(columns, null);
		this.reader = reader;
	}

	@Override
	public Object[] nextRow() throws Exception {
		// A null reader yields no rows; otherwise rows end when the current page's nextRow returns
		// null.
		Object[] values = reader == null ? null : reader.currentPage().nextRow();
		if (values == null)
			return null;
		ResultColumn[] columns = getColumns();
		Object[] row = new Object[columns.length];
		for (int i = 0; i < row.length; i++) {
			ColumnDef columnDef = columns[i].getColumnDef();
			BaseFunction function = (BaseFunction) columnDef.getProperty("function");
			if (function == null) {
				row[i] = values[Integer.parseInt((String) columnDef.getProperty("columnIndex"))];
				continue;
			}
			// The argument template is cloned so substitution leaves the stored array intact: an
			// Integer is an index into the raw row, anything else is a constant ValueCell.
			Object[] arguments = ((Object[]) columnDef.getProperty("arguments")).clone();
			for (int j = 0; j < arguments.length; j++)
				arguments[j] = arguments[j] instanceof Integer ? values[(Integer) arguments[j]]
						: ((ValueCell) arguments[j]).getValue();
			Object value = function.evaluate(evalContext, arguments);
			// Date-time results become java.sql.Timestamp so JDBC callers get a standard type.
			row[i] = value instanceof DateTimeValue ? new Timestamp(((DateTimeValue) value).toDate().getTime()) : value;
		}
		return row;
	}

	@Override
	public void close() throws Exception {
		if (reader != null)
			reader.close();
	}
}
