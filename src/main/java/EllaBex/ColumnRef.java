/*
 * An immutable pair of a column name and its alias, both stored as given, with no checks.
 */
package EllaBex;

public class ColumnRef {

	private final String name;
	private final String alias;

	public ColumnRef(String name, String alias) {
		this.name = name;
		this.alias = alias;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}
}
