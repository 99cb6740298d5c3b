/*
 * Declares an abstract random-access byte stream: open hands back a file-backed stream, and
 * callers then seek, read, skip and write through the abstract methods before calling close.
 */
package EllaBex;

abstract class ByteStream {
  /**
   * Every stream comes from a FileByteStream, built from the given name and mode.
   */
  public static ByteStream open(String name, String mode) throws Exception { 
    return new FileByteStream(name, mode); 
  }
  public abstract long length() throws Exception;
  public abstract long position() throws Exception;
  public abstract void seek(long index) throws Exception;
  public abstract long skip(int count) throws Exception;
  public abstract int read(byte[] values, int index, int length) throws Exception;
  public abstract void write(byte[] values) throws Exception;
  public abstract void writeRange(byte[] value, int index, int length) throws Exception;
  public abstract void close() throws Exception;
}
