/*
 * A ValueHandler that adds no members of its own to the interface.
 */
package EllaBex;

class DefaultHandler implements ValueHandler
{
}
