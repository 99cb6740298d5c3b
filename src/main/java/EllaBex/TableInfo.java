/*
 * Holds a catalog and schema pair, which the metadata's getSchemas lists.
 */
package EllaBex;

public class TableInfo {

	private final String catalog;
	private final String schema;

	public TableInfo(String catalog, String schema, String description) {
		this.catalog = catalog;
		this.schema = schema;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}
}
