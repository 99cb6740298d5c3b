/*
 * A type with no state or members of its own.
 */
package EllaBex;

public class EvalContext {
}
