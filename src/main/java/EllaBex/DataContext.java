/*
 * Serves one connection's settings and metadata. Settings come from a Properties object and are
 * looked up without case. The catalog, the schema and the context name are all one fixed constant.
 * setHandler must be called before any lookup, because every table, view and column lookup goes
 * through the handler. Table and view lists are fetched once per type, catalog and schema, then
 * filtered on each call until clearMetadataCache empties the cache.
 */
package EllaBex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Holds a connection's properties, names and attributes, and caches the table and view lists that
 * its handler gives.
 */
public class DataContext implements ConnectionConfig {

	private static final String NAME = "SASDataSets";

	private final Properties properties;
	private final Map attributes = new HashMap();
	private final DataTypeBase typeMapper = new SasDataTypeBase();
	private final Map<String, TableDef[]> cache = new HashMap<String, TableDef[]>();
	private ConnectionHandler handler;

	public DataContext(Properties properties) {
		this.properties = properties;
	}

	public void setHandler(ConnectionHandler handler) {
		this.handler = handler;
	}

	/**
	 * Property names are matched without case.
	 */
	@Override
	public String getProperty(String name) {
		// Scans every key so that case does not matter; when two keys differ only in case, the
		// first one the iteration meets wins.
		for (String key : properties.stringPropertyNames()) {
			if (key.equalsIgnoreCase(name))
				return properties.getProperty(key);
		}
		return null;
	}

	public boolean getBooleanProperty(String name, boolean defaultValue) {
		String value = getProperty(name);
		// A missing or blank value gives the default; otherwise the result is true only for the
		// text true in any case, so yes or 1 give false.
		return value == null || value.trim().length() == 0 ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public String getName() {
		return NAME;
	}

	public String getCatalogName() {
		return NAME;
	}

	public String getSchemaName() {
		return NAME;
	}

	public Map getAttributes() {
		return attributes;
	}

	public DataTypeBase getTypeMapper() {
		return typeMapper;
	}

	public TableDef[] getTables(String catalogName, String schemaName, String pattern) throws Exception {
		return list("TABLE", catalogName, schemaName, pattern);
	}

	public TableDef[] getViews(String catalogName, String schemaName, String pattern) throws Exception {
		return list("VIEW", catalogName, schemaName, pattern);
	}

	private TableDef[] list(String type, String catalogName, String schemaName, String pattern) throws Exception {
		// The pattern is not part of the key, so one cached list serves every pattern; null names
		// give keys such as TABLE|null|null.
		String key = type + "|" + catalogName + "|" + schemaName;
		TableDef[] defs = cache.get(key);
		if (defs == null) {
			// The handler is asked for every table of this one type, so the cached list suits any
			// later pattern.
			defs = handler.getTables(catalogName, schemaName, null, new String[] { type });
			cache.put(key, defs);
		}
		if (pattern == null)
			return defs;
		List<TableDef> matches = new ArrayList<TableDef>();
		for (TableDef def : defs) {
			// The match ignores case, so the pattern SAL% keeps both sales and SALARY.
			if (DataUtil.like(pattern, def.getName()))
				matches.add(def);
		}
		return matches.toArray(new TableDef[matches.size()]);
	}

	public void clearMetadataCache() {
		cache.clear();
	}

	public ColumnDef[] getColumns(String tableName) throws Exception {
		// Not cached: each call asks the handler again, by table name alone.
		return handler.getColumns(null, null, tableName, null);
	}

	public void testTable(String catalogName, String schemaName, String tableName) throws Exception {
		// The columns are discarded, so only whether the handler call throws tells the caller
		// anything about the table.
		handler.getColumns(catalogName, schemaName, tableName, null);
	}
}
