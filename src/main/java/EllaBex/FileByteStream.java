/*
 * Backs ByteStream with a single RandomAccessFile. Each call maps straight onto that file, so
 * reads, writes, seek and skip all move one shared file pointer.
 */
package EllaBex;

import java.io.RandomAccessFile;

/**
 * A ByteStream over a local file, opened with a RandomAccessFile mode ("r" or "rw").
 */
class FileByteStream extends ByteStream
{
	private final RandomAccessFile file;
	
	public FileByteStream(String name, String mode) throws Exception
	{
		// Mode r fails when the file is missing; mode rw creates the file when it is absent.
		file = new RandomAccessFile(name, mode);
	}
	
	@Override
	public long length() throws Exception
	{
		return file.length();
	}
	
	@Override
	public long position() throws Exception
	{
		return file.getFilePointer();
	}
	
	@Override
	public void seek(long index) throws Exception
	{
		file.seek(index);
	}
	
	@Override
	public long skip(int count) throws Exception
	{
		// Moves the pointer without reading and reports the full count, even when that goes past
		// the end of the file.
		file.seek(file.getFilePointer() + count);
		
		return count;
	}
	
	@Override
	public int read(byte[] values, int index, int length) throws Exception
	{
		// May return fewer bytes than asked for, or -1 at the end of the file, as
		// RandomAccessFile.read does.
		return file.read(values, index, length);
	}
	
	@Override
	public void write(byte[] values) throws Exception
	{
		file.write(values);
	}
	
	@Override
	public void writeRange(byte[] value, int index, int length) throws Exception
	{
		file.write(value, index, length);
	}
	
	@Override
	public void close() throws Exception
	{
		file.close();
	}
}
