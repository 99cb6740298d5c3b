/*
 * Holds a table's catalog, schema and name, plus a property list that getProperty searches by key.
 */
package EllaBex;

import java.util.List;

public class TableDef {

	private final String catalog;
	private final String schema;
	private final String name;
	private final List properties;

	public TableDef(String catalog, String schema, String name, String type, String description,
			String remarks, boolean system, List properties) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
		this.properties = properties;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	/**
	 * The search, and what a missing key gives, are left to DataUtil.findProperty.
	 */
	public String getProperty(String key) {
		return DataUtil.findProperty(properties, key);
	}
}
