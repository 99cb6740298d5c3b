package EllaBex;

public class SourceResolver {

	/**
	 * http:// and https:// URIs are remote, a plain path is a local file, and any other scheme or
	 * a missing URI is UNKNOWN.
	 */
	public static SourceType resolve(String uri, DataContext context) {
		if (uri == null || uri.length() == 0)
			return SourceType.UNKNOWN;
		String lower = uri.toLowerCase();
		if (lower.startsWith("http://"))
			return SourceType.HTTP;
		if (lower.startsWith("https://"))
			return SourceType.HTTPS;
		return lower.contains("://") ? SourceType.UNKNOWN : SourceType.LOCAL_FILE;
	}
}
