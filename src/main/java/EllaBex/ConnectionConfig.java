/*
 * Gives a named connection setting; DataContext implements it and matches names without case.
 */
package EllaBex;

public interface ConnectionConfig {

	String getProperty(String name);
}
