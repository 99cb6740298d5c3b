/*
 * A type with no members, passed to ConnectionBuilder.build.
 */
package EllaBex;

public class FilterOptions {
}
