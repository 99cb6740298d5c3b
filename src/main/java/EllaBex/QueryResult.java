/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package EllaBex;

public class QueryResult {
}
