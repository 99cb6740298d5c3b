/*
 * Holds one column's description: ordinal, name, SQL type code, type name, precision, scale,
 * nullability, and a property list searched by key. The constructor also accepts catalog, schema,
 * table, key and other flags, a description and a default value, but stores none of them, so only
 * the listed values can be read back. All stored fields are final.
 */
package EllaBex;

import java.util.List;

public class ColumnDef {

	private final int ordinal;
	private final String columnName;
	private final int dataType;
	private final String typeName;
	private final int precision;
	private final int scale;
	private final boolean nullable;
	private final List properties;

	public ColumnDef(int ordinal, String catalog, String schema, String tableName, String columnName,
			int dataType, int subType, String typeName, int precision, int scale, boolean key,
			boolean autoIncrement, boolean readOnly, boolean nullable, boolean searchable,
			boolean caseSensitive, boolean hidden, String description, String defaultValue,
			List properties) {
		this.ordinal = ordinal;
		this.columnName = columnName;
		this.dataType = dataType;
		this.typeName = typeName;
		this.precision = precision;
		this.scale = scale;
		this.nullable = nullable;
		this.properties = properties;
	}

	public int getOrdinal() {
		return ordinal;
	}

	public String getColumnName() {
		return columnName;
	}

	public int getDataType() {
		return dataType;
	}

	public String getTypeName() {
		return typeName;
	}

	public int getPrecision() {
		return precision;
	}

	public int getScale() {
		return scale;
	}

	public boolean isNullable() {
		return nullable;
	}

	/**
	 * Lookup is left to DataUtil.findProperty over the list given at construction, so matching and
	 * the result for a missing key follow that helper.
	 */
	public Object getProperty(String key) {
		return DataUtil.findProperty(properties, key);
	}
}
