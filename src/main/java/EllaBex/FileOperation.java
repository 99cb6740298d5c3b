/*
 * Does the file work for one request. list walks a local folder tree through File.listFiles.
 * download opens one URL with the session timeout and streams the response body into the request's
 * output sink. The connection is kept in a field so that close can disconnect it later; close does
 * nothing if download never ran.
 */
package EllaBex;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists a local folder with its subfolders, or downloads one http(s) file into the request's
 * output.
 */
public class FileOperation {

	private final FileRequest request;
	private HttpURLConnection connection;

	public FileOperation(FileRequest request) {
		this.request = request;
	}

	/**
	 * Folders and the files whose names end with the request's extension, depth first.
	 */
	public List<FileEntry> list(FileEntry root) {
		List<FileEntry> entries = new ArrayList<FileEntry>();
		File[] children = new File(root.getPath()).listFiles();
		// listFiles gives null for a plain file or an unreadable path, so the result is an empty
		// list, not an error.
		if (children == null)
			return entries;
		String extension = request.getInfo().extension;
		for (File child : children) {
			FileEntry entry = new FileEntry(root.getSource(), child.getPath());
			if (child.isDirectory()) {
				entries.add(entry);
				entries.addAll(list(entry));
			} else if (extension == null || child.getName().toLowerCase().endsWith(extension)) {
				entries.add(entry);
			}
		}
		return entries;
	}

	public void download(FileEntry entry) throws IOException {
		connection = (HttpURLConnection) new URL(entry.getPath()).openConnection();
		connection.setConnectTimeout(request.getSession().timeout);
		connection.setReadTimeout(request.getSession().timeout);
		int status = connection.getResponseCode();
		// Any status other than 200 fails here, before anything is written to the sink.
		if (status != HttpURLConnection.HTTP_OK)
			throw new IOException("Failed to download " + entry.getPath() + ": HTTP " + status + " "
					+ connection.getResponseMessage());
		try (InputStream in = connection.getInputStream()) {
			// The output must be set on the request before download; otherwise getOutput is null
			// and this throws NullPointerException.
			request.getOutput().copyFrom(in);
		}
	}

	public void close() {
		if (connection != null)
			connection.disconnect();
	}
}
