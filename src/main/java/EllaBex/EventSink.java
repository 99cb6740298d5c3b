/*
 * Receives a stream of typed values, most tagged with a code: ints, strings, string pairs, long
 * pairs with a sign, byte blocks and blobs.
 */
package EllaBex;

interface EventSink
{
	void writeInt(int value);

	void writeString(int code, String value);

	void writeStringPair(int code, String key, String value);

	void writeLongs(int code, long low, long high, int sign);

	void writeBytes(byte[] code, String mode, String inputType, String outputType, boolean[] forEdit);

	void writeName(String value);

	void writeCount(int value);

	void writeBlob(int code, long id, int length, byte[] data);
}
