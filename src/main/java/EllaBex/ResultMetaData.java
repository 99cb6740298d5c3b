/*
 * Answers JDBC ResultSetMetaData calls from an array of ResultColumn. Column numbers are 1-based
 * as JDBC requires, so every accessor reads columns[column - 1], and a number outside 1 to length
 * throws ArrayIndexOutOfBoundsException. Type, type name, precision, scale and nullability come
 * from each column's ColumnDef; the capability flags are fixed answers that do not depend on the
 * column.
 */
package EllaBex;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class ResultMetaData implements ResultSetMetaData {

	private final ResultColumn[] columns;

	public ResultMetaData(ResultColumn[] columns) {
		this.columns = columns;
	}

	private ColumnDef def(int column) { return columns[column - 1].getColumnDef(); }

	public int getColumnCount() { return columns.length; }
	public String getColumnLabel(int column) { return columns[column - 1].getLabel(); }
	public String getColumnName(int column) { return columns[column - 1].getName(); }
	/**
	 * A column with no table reports an empty string rather than null.
	 */
	public String getTableName(int column) { String t = columns[column - 1].getTableName(); return t == null ? "" : t; }
	public String getSchemaName(int column) { return ""; }
	public String getCatalogName(int column) { return ""; }
	public int getColumnType(int column) { return def(column).getDataType(); }
	public String getColumnTypeName(int column) { return def(column).getTypeName(); }
	public int getPrecision(int column) { return def(column).getPrecision(); }
	public int getScale(int column) { return def(column).getScale(); }
	/**
	 * Falls back to a width of 32 when precision is 0 or less; precision 10 gives 10.
	 */
	public int getColumnDisplaySize(int column) { return getPrecision(column) > 0 ? getPrecision(column) : 32; }
	public int isNullable(int column) { return def(column).isNullable() ? columnNullable : columnNoNulls; }
	/**
	 * Only DOUBLE, INTEGER and SMALLINT count as signed.
	 */
	public boolean isSigned(int column) { int t = getColumnType(column); return t == Types.DOUBLE || t == Types.INTEGER || t == Types.SMALLINT; }
	public boolean isReadOnly(int column) { return true; }
	public boolean isWritable(int column) { return false; }
	public boolean isDefinitelyWritable(int column) { return false; }
	public boolean isAutoIncrement(int column) { return false; }
	public boolean isCaseSensitive(int column) { return false; }
	public boolean isSearchable(int column) { return false; }
	public boolean isCurrency(int column) { return false; }

	/**
	 * Maps the JDBC type to the Java class name of its values; any type not listed reports
	 * java.lang.String.
	 */
	public String getColumnClassName(int column) {
		switch (getColumnType(column)) {
		case Types.DOUBLE: return "java.lang.Double";
		case Types.INTEGER: return "java.lang.Integer";
		case Types.SMALLINT: return "java.lang.Short";
		case Types.BOOLEAN: return "java.lang.Boolean";
		case Types.DATE: return "java.sql.Date";
		case Types.TIME: return "java.sql.Time";
		case Types.TIMESTAMP: return "java.sql.Timestamp";
		default: return "java.lang.String";
		}
	}

	/**
	 * Unwraps only to a type this object already is; any other interface throws the connection's
	 * unsupported error.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException { if (iface.isInstance(this)) return iface.cast(this); throw BaseConnection.unsupported(); }
	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
}
