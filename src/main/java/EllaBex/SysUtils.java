/*
 * Small static helpers: case-insensitive comparison that treats two nulls as equal, an OS name
 * that folds every "Windows..." value to "Windows", an error's message with toString as fallback,
 * MessageFormat filling, and a file delete whose result is dropped.
 */
package EllaBex;

import java.io.File;
import java.text.MessageFormat;

class SysUtils
{
	public static boolean sameText(String a, String b)
	{
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static String osName()
	{
		String name = System.getProperty("os.name", "");
		return name.startsWith("Windows") ? "Windows" : name;
	}

	public static String errorMessage(Throwable error)
	{
		return error.getMessage() != null ? error.getMessage() : error.toString();
	}

	public static String formatMessage(String pattern, Object[] args)
	{
		// Each apostrophe is doubled so MessageFormat prints it instead of reading it as a quote:
		// "it's {0}" with "x" gives "it's x".
		return MessageFormat.format(pattern.replace("'", "''"), args);
	}

	public static String formatWith(String pattern, Object... args)
	{
		return formatMessage(pattern, args);
	}

	public static void removeFile(String path)
	{
		new File(path).delete();
	}
}
