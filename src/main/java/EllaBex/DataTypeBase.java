package EllaBex;

import java.sql.Types;

public class DataTypeBase {

	/**
	 * Gives the SQL type name with its precision and scale: text keeps its length, numbers their
	 * format's decimals, and dates, times and timestamps the width of their text form.
	 */
	public ColumnType mapType(int sqlType, int length, int width, int decimals) {
		switch (sqlType) {
		case Types.VARCHAR:
			return new ColumnType("VARCHAR", length, 0);
		case Types.DATE:
			return new ColumnType("DATE", 10, 0);
		case Types.TIME:
			return new ColumnType("TIME", 8, 0);
		case Types.TIMESTAMP:
			return new ColumnType("TIMESTAMP", 23, 3);
		default:
			return new ColumnType("DOUBLE", 15, decimals);
		}
	}
}
