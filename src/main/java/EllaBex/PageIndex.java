package EllaBex;

/**
 * Hands out a fresh page buffer of the file's page length for each page read or written.
 */
class PageIndex
{
	private final int pageLength;
	
	public PageIndex(int pageLength)
	{
		this.pageLength = pageLength;
	}
	
	public RawPage next()
	{
		return new RawPage(new byte[pageLength]);
	}
}
