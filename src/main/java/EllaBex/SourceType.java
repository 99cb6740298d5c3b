/*
 * The kinds of data source location that SourceResolver.resolve tells apart.
 */
package EllaBex;

public enum SourceType {
	LOCAL_FILE, HTTP, HTTPS, UNKNOWN
}
