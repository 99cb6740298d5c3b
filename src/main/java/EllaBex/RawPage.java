package EllaBex;

/**
 * The bytes of one page as read from or written to the file.
 */
class RawPage
{
	private final byte[] data;
	
	RawPage(byte[] data)
	{
		this.data = data;
	}
	
	public byte[] getData()
	{
		return data;
	}
}
