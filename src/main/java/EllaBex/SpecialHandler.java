/*
 * Package-private ValueHandler implementation that declares no members of its own.
 */
package EllaBex;

class SpecialHandler implements ValueHandler
{
}
