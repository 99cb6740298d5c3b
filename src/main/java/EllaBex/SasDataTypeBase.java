/*
 * Declares a package-private subtype of DataTypeBase that adds no members of its own.
 */
package EllaBex;

class SasDataTypeBase extends DataTypeBase {
}
