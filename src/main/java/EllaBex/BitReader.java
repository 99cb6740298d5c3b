package EllaBex;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Reads numbers and text from a header or page buffer in the file's byte order. The alignment
 * gives the layout: 64-bit files (u64) use 8-byte words, a page header of 32 bytes before the
 * page type and 24-byte subheader pointers; 32-bit files use 4, 16 and 12.
 */
class BitReader
{
	byte[] buffer;
	int position;
	boolean u64;
	boolean littleEndian;
	int intSize = 4;
	int pageBitOffset = 16;
	int pointerLength = 12;
	Charset charset = StandardCharsets.UTF_8;
	
	public void setBuffer(byte[] buffer)
	{
		this.buffer = buffer;
		this.position = 0;
	}
	
	public void setAlignment(boolean u64, int intSize, int pageBitOffset, int subheaderPointerLength)
	{
		this.u64 = u64;
		this.intSize = intSize;
		this.pageBitOffset = pageBitOffset;
		this.pointerLength = subheaderPointerLength;
	}
	
	public void setEndian(boolean littleEndian)
	{
		this.littleEndian = littleEndian;
	}
	
	public void setCharset(Charset charset)
	{
		this.charset = charset;
	}
	
	public void seek(int offset)
	{
		position = offset;
	}
	
	public void skip(int count)
	{
		position += count;
	}
	
	public byte readByte()
	{
		return buffer[position++];
	}
	
	public int readUnsignedByte()
	{
		return buffer[position++] & 0xFF;
	}
	
	public int readShort()
	{
		return (int)read(2);
	}
	
	public int readInt()
	{
		return (int)read(4);
	}
	
	// A word: 8 bytes in 64-bit files, 4 in 32-bit ones
	public long readLong()
	{
		return u64 ? read(8) : (int)read(4);
	}
	
	public double readDouble()
	{
		return readDouble(8);
	}
	
	// Numbers shorter than 8 bytes keep only the high bytes of the double
	public double readDouble(int width)
	{
		return Double.longBitsToDouble(read(width) << (64 - 8 * width));
	}
	
	// Decodes the bytes without trailing blanks and NULs
	public String readString(int length)
	{
		int end = position + length;
		int stop = end;
		
		while(stop > position && (buffer[stop - 1] == ' ' || buffer[stop - 1] == 0))
		{
			stop--;
		}
		
		String text = new String(buffer, position, stop - position, charset);
		position = end;
		
		return text;
	}
	
	// Moves to the next 8-byte boundary
	public void align()
	{
		position = (position + 7) & ~7;
	}
	
	// Offset of the page type in a page header; the header takes 8 bytes more
	public int getOffset()
	{
		return pageBitOffset;
	}
	
	// A writer in this file's layout; the encoders on this thread take its byte order and charset
	public PageWriter newWriter()
	{
		StringEncoder.charset.set(charset);
		NumericEncoder.littleEndian.set(littleEndian);
		
		return new PageWriter(littleEndian, intSize, pageBitOffset);
	}
	
	private long read(int count)
	{
		long value = 0;
		
		for(int i = 0; i < count; i++)
		{
			value = value << 8 | (buffer[position + (littleEndian ? count - 1 - i : i)] & 0xFF);
		}
		
		position += count;
		
		return value;
	}
}
