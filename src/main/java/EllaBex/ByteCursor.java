package EllaBex;

/**
 * A read/write position over a byte array, from 0 up to the array's length.
 */
class ByteCursor
{
	private final byte[] data;
	private int position;

	public ByteCursor(byte[] data)
	{
		this.data = data;
	}

	public int position()
	{
		return position;
	}

	public int limit()
	{
		return data.length;
	}

	public byte byteAt(int index)
	{
		return data[index];
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	public void writeBytes(byte[] bytes)
	{
		System.arraycopy(bytes, 0, data, position, bytes.length);
		position += bytes.length;
	}
}
