package EllaBex;

public class RowValue {

	private final Object value;
	private final int type;
	private final int scale;

	public RowValue(Object value, int type, int scale) {
		this.value = value;
		this.type = type;
		this.scale = scale;
	}

	public Object getValue() {
		return value;
	}
}
