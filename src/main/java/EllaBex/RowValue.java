/*
 * Holds one bound value; only the value argument is stored.
 */
package EllaBex;

public class RowValue {

	private final Object value;

	public RowValue(Object value, int type, int scale) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}
}
