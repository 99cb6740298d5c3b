/*
 * Wraps a failure, taking its message from SysUtils.errorMessage and keeping the failure as cause.
 */
package EllaBex;

public class ConnectionException extends Exception {

	public ConnectionException(Exception cause) {
		super(SysUtils.errorMessage(cause), cause);
	}
}
