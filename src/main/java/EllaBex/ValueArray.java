package EllaBex;

/**
 * An item of an INSERT's VALUES row.
 */
public abstract class ValueArray {
}
