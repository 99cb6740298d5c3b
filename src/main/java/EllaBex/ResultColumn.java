/*
 * Describes one result column by table, name, label and ColumnDef; the constructor is private, so
 * the two create factories are the only way to build one.
 */
package EllaBex;

import java.sql.JDBCType;

public class ResultColumn {

	private final String tableName;
	private final String name;
	private final String label;
	private final ColumnDef columnDef;

	private ResultColumn(String tableName, String name, String label, ColumnDef columnDef) {
		this.tableName = tableName;
		this.name = name;
		this.label = label;
		this.columnDef = columnDef;
	}

	/**
	 * The label is the alias, or the column name when there is none.
	 */
	public static ResultColumn create(int index, String qualifier, String tableName, String columnName,
			String alias, ColumnDef columnDef) {
		return new ResultColumn(tableName, columnName, alias != null ? alias : columnName, columnDef);
	}

	/**
	 * For a computed column known only by name and JDBC type code: JDBCType.valueOf supplies the
	 * type name and throws IllegalArgumentException for an int that is no JDBC type code.
	 */
	public static ResultColumn create(int index, String name, int sqlType) {
		return create(index, null, null, name, null, new ColumnDef(index, null, null, null, name, sqlType, 0,
				JDBCType.valueOf(sqlType).getName(), 0, 0, false, false, true, true, false, false, false, "", null,
				null));
	}

	public String getTableName() {
		return tableName;
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public ColumnDef getColumnDef() {
		return columnDef;
	}
}
