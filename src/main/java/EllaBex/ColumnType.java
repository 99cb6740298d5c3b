/*
 * The result of DataTypeBase.mapType: a SQL type name with the precision and scale it was given.
 */
package EllaBex;

public class ColumnType {

	public final String typeName;
	public final int precision;
	public final int scale;

	public ColumnType(String typeName, int precision, int scale) {
		this.typeName = typeName;
		this.precision = precision;
		this.scale = scale;
	}
}
