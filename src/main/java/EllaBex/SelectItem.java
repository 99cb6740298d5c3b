/*
 * A column reference by name alone, built with no alias.
 */
package EllaBex;

public class SelectItem extends ColumnRef {

	public SelectItem(String name) {
		super(name, null);
	}
}
