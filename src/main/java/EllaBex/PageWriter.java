package EllaBex;

/**
 * Writes numbers and fields into a page buffer in the file's byte order: writeShort writes the
 * 2-byte page header fields, writeLong a word of getSize() bytes.
 */
class PageWriter
{
	private final boolean littleEndian;
	private final int size;
	private final int pageBitOffset;
	private byte[] buffer;
	private int position;
	
	PageWriter(boolean littleEndian, int size, int pageBitOffset)
	{
		this.littleEndian = littleEndian;
		this.size = size;
		this.pageBitOffset = pageBitOffset;
	}
	
	public void init(RawPage page)
	{
		buffer = page.getData();
		position = 0;
	}
	
	public void seek(int offset)
	{
		position = offset;
	}
	
	public void writeShort(int value)
	{
		write(value, 2);
	}
	
	public void writeLong(long value)
	{
		write(value, size);
	}
	
	public void writeByte(byte value)
	{
		buffer[position++] = value;
	}
	
	public void writeField(byte[] value, int length)
	{
		System.arraycopy(value, 0, buffer, position, length);
		position += length;
	}
	
	// The 4-byte value a page starts with
	public void setPageType(int type)
	{
		position = 0;
		write(type, 4);
	}
	
	public byte[] getBuffer()
	{
		return buffer;
	}
	
	public int getSize()
	{
		return size;
	}
	
	// Offset of the page type in a page header
	public int getPageBitOffset()
	{
		return pageBitOffset;
	}
	
	public void finish()
	{
		buffer = null;
		position = 0;
	}
	
	private void write(long value, int count)
	{
		for(int i = 0; i < count; i++)
		{
			buffer[position + (littleEndian ? i : count - 1 - i)] = (byte)(value >>> (8 * i));
		}
		
		position += count;
	}
}
