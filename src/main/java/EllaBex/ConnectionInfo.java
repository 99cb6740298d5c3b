/*
 * Connection settings: uri comes from the URI property; a non-null extension limits folder
 * listings to names ending with it.
 */
package EllaBex;

public class ConnectionInfo {

	public String uri;
	public String extension;
}
