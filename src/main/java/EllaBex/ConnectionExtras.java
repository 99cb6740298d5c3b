/*
 * Binds a query key, alone or with row values, to a prepared plan, and exposes flags, errors and a
 * count by row index.
 */
package EllaBex;

public interface ConnectionExtras {

	void bind(QueryPlan plan, QueryKey queryKey) throws Exception;

	void bind(QueryPlan plan, QueryKey queryKey, RowValues rowValues) throws Exception;

	void reset() throws Exception;

	int[] getRowFlags() throws Exception;

	int getFlag(int index);

	Exception getError(int index);

	int getRowCount();
}
