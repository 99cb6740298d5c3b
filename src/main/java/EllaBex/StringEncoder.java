package EllaBex;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Encodes text for a character column: the file's charset (set by BitReader.newWriter for this
 * thread), cut or padded with blanks to the column length; null gives blanks.
 */
class StringEncoder
{
	static final ThreadLocal<Charset> charset = ThreadLocal.withInitial(() -> StandardCharsets.UTF_8);
	
	public static byte[] encode(String value, int length)
	{
		byte[] bytes = new byte[length];
		
		Arrays.fill(bytes, (byte)' ');
		
		if(value != null)
		{
			byte[] text = value.getBytes(charset.get());
			
			System.arraycopy(text, 0, bytes, 0, Math.min(length, text.length));
		}
		
		return bytes;
	}
}
