package EllaBex;

/**
 * A literal value, or the parameter marker with the given 0-based index when parameter >= 0.
 */
public class ValueCell extends ValueArray {

	private final Object value;
	private final int type;
	private final int scale;
	private final int parameter;

	public ValueCell(Object value, int type, int scale, int parameter) {
		this.value = value;
		this.type = type;
		this.scale = scale;
		this.parameter = parameter;
	}

	public Object getValue() {
		return value;
	}

	public int getType() {
		return type;
	}

	public int getScale() {
		return scale;
	}

	public int getParameter() {
		return parameter;
	}
}
