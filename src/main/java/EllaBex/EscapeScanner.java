package EllaBex;

/**
 * Finds the characters that paths escape: backslash, double quote and single quote. When
 * unescaping, a match is a backslash followed by one of them, and current() is the second one.
 */
class EscapeScanner
{
	static char[] escapeChars = { '\\', '"', '\'' };
	static char[] unescapeChars = escapeChars;

	private final String text;
	private final char[] chars;
	private char current;

	public EscapeScanner(String text, char[] chars)
	{
		this.text = text;
		this.chars = chars;
	}

	public int find(int start, boolean unescaping)
	{
		int offset = unescaping ? 1 : 0;
		for(int i = start; i + offset < text.length(); i++)
		{
			if(unescaping && text.charAt(i) != '\\')
			{
				continue;
			}
			char c = text.charAt(i + offset);
			for(char s : chars)
			{
				if(c == s)
				{
					current = c;
					return i;
				}
			}
		}
		return -1;
	}

	public char current()
	{
		return current;
	}
}
