/*
 * A type with no members; ConnectionHandler.getFunctions returns an array of it.
 */
package EllaBex;

public class FunctionInfo {
}
