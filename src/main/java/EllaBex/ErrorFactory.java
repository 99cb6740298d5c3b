/*
 * Builds SchemaException errors by putting argument text into {0}, {1} and so on; 'no {0}' with
 * [t] gives 'no t'.
 */
package EllaBex;

public class ErrorFactory {

	public static Exception error(String source, String message, Object[] args) {
		for (int i = 0; args != null && i < args.length; i++)
			message = message.replace("{" + i + "}", String.valueOf(args[i]));
		return new SchemaException(source, message);
	}

	public static String message(String message) {
		return message;
	}
}
