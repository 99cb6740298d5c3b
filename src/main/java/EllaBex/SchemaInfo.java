/*
 * Holds a schema name; the description argument is not stored.
 */
package EllaBex;

public class SchemaInfo {

	private final String name;

	public SchemaInfo(String name, String description) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
