/*
 * Names one file or folder by its path, along with the source it comes from.
 */
package EllaBex;

import java.io.File;

public class FileEntry {

	private final SourceType source;
	private final String path;

	public FileEntry(SourceType source, String path) {
		this.source = source;
		this.path = path;
	}

	public SourceType getSource() {
		return source;
	}

	public String getPath() {
		return path;
	}

	/**
	 * A remote entry always names one file.
	 */
	public boolean isFile() {
		// A local path counts only if it exists on disk and is not a folder.
		return source != SourceType.LOCAL_FILE || new File(path).isFile();
	}
}
