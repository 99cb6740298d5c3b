/*
 * Checked parse and schema error; keeps the message, not the source argument.
 */
package EllaBex;

public class SchemaException extends Exception {

	public SchemaException(String source, String message) {
		super(message);
	}
}
