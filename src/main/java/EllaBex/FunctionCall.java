package EllaBex;

import java.util.List;

/**
 * A function in a SELECT list; each argument is a literal ValueCell or a ColumnRef.
 */
public class FunctionCall extends ColumnRef {

	private final BaseFunction function;
	private final List<Object> arguments;

	public FunctionCall(BaseFunction function, List<Object> arguments, String alias) {
		super(function.getName(), alias);
		this.function = function;
		this.arguments = arguments;
	}

	public BaseFunction getFunction() {
		return function;
	}

	public List<Object> getArguments() {
		return arguments;
	}
}
