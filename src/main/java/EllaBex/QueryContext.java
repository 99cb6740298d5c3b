/*
 * An empty class; RowListener callbacks receive it as their first argument.
 */
package EllaBex;

public class QueryContext {
}
