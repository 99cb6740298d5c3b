package EllaBex;

public class PathUtil {

	/**
	 * The scheme part of a URI ("http://"), or "" for a plain path.
	 */
	public static String getUriPrefix(String uri) {
		int end = uri.indexOf("://");
		return end < 0 ? "" : uri.substring(0, end + 3);
	}

	/**
	 * Listings keep SAS data set files only.
	 */
	public static void configure(ConnectionInfo info, Session session, DataContext context) {
		info.extension = ".sas7bdat";
	}
}
