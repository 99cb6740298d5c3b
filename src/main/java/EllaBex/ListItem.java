/*
 * A package-private class with no members of its own.
 */
package EllaBex;

class ListItem
{
}
