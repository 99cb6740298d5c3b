/*
 * A type with no members; ConnectionHandler.getIndexes returns an array of it.
 */
package EllaBex;

public class IndexInfo {
}
