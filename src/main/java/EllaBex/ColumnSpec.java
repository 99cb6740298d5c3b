/*
 * Holds one column definition as written: its name, its type name, and length and scale kept as
 * unparsed strings.
 */
package EllaBex;

public class ColumnSpec {

	public final String name;
	public final String typeName;
	public final String length;
	public final String scale;

	public ColumnSpec(String name, String typeName, String length, String scale) {
		this.name = name;
		this.typeName = typeName;
		this.length = length;
		this.scale = scale;
	}
}
