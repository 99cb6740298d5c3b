package EllaBex;

class TextFormatter
{
	/**
	 * Fills {0}, {1}, ... as MessageFormat does; apostrophes in the pattern stay literal.
	 */
	public static String format(String pattern, Object[] args)
	{
		return SysUtils.formatMessage(pattern, args);
	}
}
