package EllaBex;

import java.io.File;

public class StringUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return SysUtils.sameText(a, b);
	}

	public static String replace(String value, String search, String replacement) {
		return value.replace(search, replacement);
	}

	/**
	 * The last part of a path or URI: "http://host/x.sas7bdat" gives "x.sas7bdat".
	 */
	public static String fileName(String path) {
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar)) + 1);
	}

	/**
	 * The file name without its extension: "sub_a.sas7bdat" gives "sub_a".
	 */
	public static String baseName(String path) {
		String name = fileName(path);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	public static String joinPath(String folder, String name) {
		return new File(folder, name).getPath();
	}

	/**
	 * A relative path is taken under base; an empty path is the system's temporary folder.
	 */
	public static String resolvePath(String path, String base) {
		if (isEmpty(path))
			return System.getProperty("java.io.tmpdir");
		return new File(path).isAbsolute() || isEmpty(base) ? path : joinPath(base, path);
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	public static boolean isInteger(String value) {
		return value != null && value.trim().matches("[-+]?\\d+");
	}

	public static int parseInt(String value) {
		return Integer.parseInt(value.trim());
	}

	public static String format(String pattern, String[] args) {
		for (int i = 0; i < args.length; i++)
			pattern = pattern.replace("{" + i + "}", args[i]);
		return pattern;
	}
}
