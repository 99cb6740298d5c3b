/*
 * Holds a single public mutable timeout field, zero until set.
 */
package EllaBex;

public class Session {

	public int timeout;
}
