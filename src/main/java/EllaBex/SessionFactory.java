/*
 * Returns a new Session on each call, its timeout at zero.
 */
package EllaBex;

public class SessionFactory {

	public static Session create() {
		return new Session();
	}
}
