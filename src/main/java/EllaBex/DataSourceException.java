/*
 * A kind of SchemaException for data source errors, built from the same source and message.
 */
package EllaBex;

public class DataSourceException extends SchemaException {

	public DataSourceException(String source, String message) {
		super(source, message);
	}
}
