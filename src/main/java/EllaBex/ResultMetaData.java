package EllaBex;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

public class ResultMetaData implements ResultSetMetaData {

	private final ResultColumn[] columns;

	public ResultMetaData(ResultColumn[] columns) {
		this.columns = columns;
	}

	private ColumnDef def(int a) { return columns[a - 1].getColumnDef(); }

	public int getColumnCount() { return columns.length; }
	public String getColumnLabel(int a) { return columns[a - 1].getLabel(); }
	public String getColumnName(int a) { return columns[a - 1].getName(); }
	public String getTableName(int a) { String t = columns[a - 1].getTableName(); return t == null ? "" : t; }
	public String getSchemaName(int a) { return ""; }
	public String getCatalogName(int a) { return ""; }
	public int getColumnType(int a) { return def(a).getDataType(); }
	public String getColumnTypeName(int a) { return def(a).getTypeName(); }
	public int getPrecision(int a) { return def(a).getPrecision(); }
	public int getScale(int a) { return def(a).getScale(); }
	public int getColumnDisplaySize(int a) { return getPrecision(a) > 0 ? getPrecision(a) : 32; }
	public int isNullable(int a) { return def(a).isNullable() ? columnNullable : columnNoNulls; }
	public boolean isSigned(int a) { int t = getColumnType(a); return t == Types.DOUBLE || t == Types.INTEGER || t == Types.SMALLINT; }
	public boolean isReadOnly(int a) { return true; }
	public boolean isWritable(int a) { return false; }
	public boolean isDefinitelyWritable(int a) { return false; }
	public boolean isAutoIncrement(int a) { return false; }
	public boolean isCaseSensitive(int a) { return false; }
	public boolean isSearchable(int a) { return false; }
	public boolean isCurrency(int a) { return false; }

	public String getColumnClassName(int a) {
		switch (getColumnType(a)) {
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

	public <T> T unwrap(Class<T> a) throws SQLException { if (a.isInstance(this)) return a.cast(this); throw BaseConnection.unsupported(); }
	public boolean isWrapperFor(Class<?> a) { return a.isInstance(this); }
}
