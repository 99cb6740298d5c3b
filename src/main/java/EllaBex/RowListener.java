/*
 * Callbacks for column resolution: success with its ColumnDef, or failure with a SchemaException
 * and a boolean array.
 */
package EllaBex;

public interface RowListener {

	void columnResolved(QueryContext context, RowInfo rowInfo, ColumnRef columnRef, ColumnDef columnDef);

	void columnFailed(QueryContext context, RowInfo rowInfo, ColumnRef columnRef, SchemaException error,
			boolean[] handled);
}
