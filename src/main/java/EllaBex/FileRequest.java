/*
 * Carries one file request: the connection info, the session whose timeout downloads use, the URI,
 * and an output sink set before downloading. The URI defaults to the info's uri. The source type
 * is worked out from the URI again on each call.
 */
package EllaBex;

import java.io.File;

public class FileRequest {

	private final ConnectionInfo info;
	private final Session session;
	private final String uri;
	private LocalFileSink output;

	public FileRequest(ConnectionInfo info, Session session) {
		this(info, session, info.uri);
	}

	public FileRequest(ConnectionInfo info, Session session, String uri) {
		this.info = info;
		this.session = session;
		this.uri = uri;
	}

	public ConnectionInfo getInfo() {
		return info;
	}

	public Session getSession() {
		return session;
	}

	public SourceType getSource() {
		// Worked out again on every call from the URI, with null as the second argument.
		return SourceResolver.resolve(uri, null);
	}

	/**
	 * A local folder's path as its listing names it; a remote URI as it is.
	 */
	public String getPath() {
		return getSource() == SourceType.LOCAL_FILE ? new File(uri).getPath() : uri;
	}

	public LocalFileSink getOutput() {
		return output;
	}

	public void setOutput(LocalFileSink output) {
		this.output = output;
	}
}
