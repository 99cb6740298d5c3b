package EllaBex;

interface ByteFilter
{
	void reset();

	/**
	 * Converts the first len bytes of b in place and returns how many were processed.
	 */
	int filter(byte[] b, int len, boolean encode);

	void init(byte[] props);
}
