/*
 * A package-private interface that declares no methods.
 */
package EllaBex;

interface ValueHandler
{
}
