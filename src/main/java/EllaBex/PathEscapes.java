/*
 * Adds and removes backslash escapes in strings using an EscapeScanner. escape puts a backslash
 * before each character the scanner finds. unescape replaces each escape it finds with the
 * scanner's current character. Both return the input unchanged when it is null, empty or has no
 * match, and they build a StringBuilder only at the first match.
 */
package EllaBex;

import java.nio.file.Paths;

class PathEscapes
{
	public static String escape(String str)
	{
		if(str == null || str.length() == 0)
		{
			return str;
		}

		int start = 0;
		EscapeScanner scanner = new EscapeScanner(str, EscapeScanner.escapeChars);

		int i;
		StringBuilder res = null;

		while((i = scanner.find(start, false)) > -1)
		{
			if(res == null)
			{
				res = new StringBuilder(str.length() * 2);
			}

			res.append(str, start, i);

			res.append('\\').append(scanner.current());

			// Scanning resumes just after the escaped character.
			start = i + 1;
		}

		if(res != null)
		{
			res.append(str, start, str.length());

			return res.toString();
		}
		else
		{
			return str;
		}
	}

	public static String unescape(String str)
	{
		if(str == null || str.length() == 0)
		{
			return str;
		}

		int start = 0;
		EscapeScanner scanner = new EscapeScanner(str, EscapeScanner.unescapeChars);

		int i;
		StringBuilder res = null;

		while((i = scanner.find(start, true)) > -1)
		{
			if(res == null)
			{
				res = new StringBuilder(str.length() * 2);
			}

			res.append(str, start, i);

			res.append(scanner.current());

			// An escape spans two characters, so scanning resumes after both of them.
			start = i + 2;
		}

		if(res != null)
		{
			res.append(str, start, str.length());

			return res.toString();
		}
		else
		{
			return str;
		}
	}

	public static boolean isValidPath(String path)
	{
		boolean pathValid = false;

		try
		{
			Paths.get(path);

			pathValid = true;
		}
		catch(Exception error)
		{ }

		return !SysUtils.sameText(SysUtils.osName(), "Windows") || !pathValid;
	}
}
