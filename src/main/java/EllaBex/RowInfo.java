/*
 * Names a row source by qualifier and table; clone builds a new RowInfo with the same two values
 * instead of calling Object.clone.
 */
package EllaBex;

public class RowInfo implements Cloneable {

	private final String qualifier;
	private final String tableName;

	public RowInfo(String qualifier, String tableName) {
		this.qualifier = qualifier;
		this.tableName = tableName;
	}

	public String getQualifier() {
		return qualifier;
	}

	public String getTableName() {
		return tableName;
	}

	@Override
	public Object clone() {
		return new RowInfo(qualifier, tableName);
	}
}
