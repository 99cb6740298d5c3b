/*
 * A type with no members; ConnectionHandler.getPrimaryKeys returns an array of it.
 */
package EllaBex;

public class KeyInfo {
}
