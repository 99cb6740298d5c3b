/*
 * Base for named SQL functions: each keeps its name, its result SQL type and an allowed range of
 * argument counts. Subclasses implement evaluate and can call validateArgs first to reject a call
 * whose argument count is out of range.
 */
package EllaBex;

public abstract class BaseFunction {

	protected ValueConverter converter = new ValueConverter();
	private String name;
	private int sqlType;
	private int minArgs;
	private int maxArgs;

	public BaseFunction(String name, int sqlType, int minArgs, int maxArgs) {
		this.name = name;
		this.sqlType = sqlType;
		this.minArgs = minArgs;
		this.maxArgs = maxArgs;
	}

	public String getName() {
		return name;
	}

	public int getSqlType() {
		return sqlType;
	}

	public abstract Object evaluate(EvalContext context, Object[] args) throws Exception;

	protected boolean isNull(Object value) {
		return value == null;
	}

	protected void validateArgs(Object[] args) throws Exception {
		// A null array counts as zero arguments. With min 1, max 3 and four arguments, the error
		// says "1 to 3" and 4.
		int count = args == null ? 0 : args.length;
		if (count < minArgs || count > maxArgs)
			throw ErrorFactory.error("Function", "{0} expects {1} argument(s) but got {2}.",
				new Object[] { name, minArgs == maxArgs ? "" + minArgs : minArgs + " to " + maxArgs, count });
	}
}
