/*
 * An abstract type with no members, serving only as a common supertype.
 */
package EllaBex;

abstract class BlockCipher
{
}
