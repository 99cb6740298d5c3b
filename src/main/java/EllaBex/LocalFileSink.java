package EllaBex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A local file that downloaded bytes go into; its folder is made when missing.
 */
public class LocalFileSink {

	private final OutputStream out;

	public LocalFileSink(String path, boolean append) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		out = new FileOutputStream(file, append);
	}

	public void copyFrom(InputStream in) throws IOException {
		in.transferTo(out);
	}

	public void close() throws IOException {
		out.close();
	}
}
