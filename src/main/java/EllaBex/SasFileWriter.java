/*
 * Builds a new data set in memory and writes it in two pieces: an 8192-byte header, then one page
 * sized to hold every subheader and at least one row. createTable first packs all column text into
 * one blob and records an offset and length for each string, then sizes the subheaders, doubles
 * the page from 4096 until everything fits, places subheaders from the page end backwards with
 * pointers after the page header, fills each one and writes header then page to the stream. close
 * only closes the stream, so it must follow createTable.
 */
package EllaBex;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Writes a new, empty, uncompressed data set: a 64-bit little-endian UTF-8 header and one mix page
 * holding the row size, column size, column text, column name, column attributes and one format
 * and label subheader per column, with the room left for rows.
 */
class SasFileWriter
{
	private static final byte[] MAGIC = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte)0xC2, (byte)0xEA, (byte)0x81,
		0x60, (byte)0xB3, 0x14, 0x11, (byte)0xCF, (byte)0xBD, (byte)0x92, 0x08, 0x00, 0x09, (byte)0xC7, 0x31,
		(byte)0x8C, 0x18, 0x1F, 0x10, 0x11 };
	private static final int HEADER_SIZE = 8192;
	
	private final ByteStream stream;
	
	public SasFileWriter(ByteStream stream)
	{
		this.stream = stream;
	}
	
	public void createTable(String tableName, ColumnInfo[] columns) throws Exception
	{
		// rowLength is the largest offset plus length over the columns, so columns (0, 8) and (8,
		// 20) give 28 whatever their order.
		int count = columns.length, rowLength = 0;
		// Text references (offset from the text signature end, length) of name, format, informat, label
		int[] refs = new int[count * 8];
		// Offsets in refs are positions within this stream, so the 28 bytes written next come
		// before the first string, which starts at offset 28.
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		
		text.write(new byte[12]);
		text.write("        ".getBytes(StandardCharsets.US_ASCII));
		text.write(new byte[8]);
		
		for(int i = 0; i < count; i++)
		{
			ColumnInfo column = columns[i];
			String[] values = { column.name, column.format.name, column.informat.name, column.label };
			
			rowLength = Math.max(rowLength, column.offset + column.length);
			
			for(int k = 0; k < 4; k++)
			{
				// A null value is stored as an empty string: length 0, but it still gets an
				// offset.
				byte[] bytes = values[k] == null ? new byte[0] : values[k].getBytes(StandardCharsets.UTF_8);
				
				refs[i * 8 + k * 2] = text.size();
				refs[i * 8 + k * 2 + 1] = bytes.length;
				text.write(bytes);
				// -length & 3 pads each string to a multiple of 4: length 5 adds 3 bytes, length 8
				// adds none.
				text.write(new byte[-bytes.length & 3]);
			}
		}
		
		// Subheaders: row size, column size, column text, names, attributes, formats
		int[] lengths = new int[5 + count];
		
		lengths[0] = 808;
		lengths[1] = 24;
		// The blob plus 8 bytes before it and 12 after, rounded up to a multiple of 8: a 45-byte
		// blob gives 65, rounded to 72.
		lengths[2] = (8 + text.size() + 12 + 7) & ~7;
		// 28 fixed bytes plus one 8-byte pointer per column name; the attribute subheader below
		// uses 16 bytes per column.
		lengths[3] = 28 + 8 * count;
		lengths[4] = 28 + 16 * count;
		Arrays.fill(lengths, 5, lengths.length, 64);
		
		// dataOffset is the 40-byte page header plus a 24-byte pointer per subheader; with 2
		// columns there are 7 subheaders, giving 208.
		int total = Arrays.stream(lengths).sum(), dataOffset = 40 + 24 * lengths.length, pageSize = 4096;
		
		// Keeps the page a power of two, starting at 4096, that fits pointers, subheaders and one
		// row; a 10000-byte row with little else grows it to 16384.
		while(dataOffset + total + rowLength > pageSize)
		{
			pageSize *= 2;
		}
		
		ByteBuffer page = ByteBuffer.allocate(pageSize).order(ByteOrder.LITTLE_ENDIAN);
		int[] at = new int[lengths.length];
		
		// The page starts with the page type, and the subheader count is written twice, at 34 and
		// 36.
		page.putInt(0, CharsetTable.getPageType(1)).putShort(32, (short)0x200)
			.putShort(34, (short)lengths.length).putShort(36, (short)lengths.length);
		
		// Subheaders fill the page from its end, their pointers follow the page header
		for(int i = 0, end = pageSize; i < lengths.length; i++)
		{
			// Each subheader ends where the previous one began, so subheader 0 sits at the very
			// end of the page and free space lies between the pointer table and the last
			// subheader.
			at[i] = end -= lengths[i];
			// The flag byte at 57 is 1 only for subheaders 2 to 4: text, names and attributes.
			page.putLong(40 + 24 * i, at[i]).putLong(48 + 24 * i, lengths[i]).put(57 + 24 * i, (byte)(i >= 2 && i <= 4 ? 1 : 0));
		}
		
		int p = at[0];
		
		// Both rows-per-page figures divide by at least 1, so a table with no columns does not
		// throw ArithmeticException. The first counts the room left on this page: with a 4096
		// page, 1100 bytes of subheaders, dataOffset 208 and 28-byte rows it is (4096 - 1100 -
		// 208) / 28 = 99; the second divides a whole page less its 40-byte header.
		page.putLong(p, 0xF7F7F7F7L).putLong(p + 40, rowLength).putLong(p + 72, count).putLong(p + 104, pageSize)
			.putLong(p + 120, (pageSize - total - dataOffset) / Math.max(rowLength, 1)).putLong(p + 128, -1).putLong(p + 136, -1)
			.putInt(p + 440, CharsetTable.getPageType(1)).putLong(p + 512, 1).putLong(p + 520, 2)
			.putLong(p + 528, 1).putLong(p + 536, lengths.length).putShort(p + 766, (short)((pageSize - 40) / Math.max(rowLength, 1)));
		page.putLong(at[1], 0xF6F6F6F6L).putLong(at[1] + 8, count);
		// The blob goes in at offset 8 first, then its first two bytes, zeros, are overwritten
		// with the length less 20; reversing the two puts would erase that length.
		page.putLong(at[2], -3).put(at[2] + 8, text.toByteArray()).putShort(at[2] + 8, (short)(lengths[2] - 20));
		page.putLong(at[3], -1).putShort(at[3] + 8, (short)(lengths[3] - 20));
		page.putLong(at[4], -4).putShort(at[4] + 8, (short)(lengths[4] - 20));
		
		for(int i = 0; i < count; i++)
		{
			ColumnInfo column = columns[i];
			
			// Name pointer for column i, from ref slots i*8 and i*8+1, the name's offset and
			// length.
			putText(page, at[3] + 16 + 8 * i, refs, i * 8);
			
			p = at[4] + 16 + 16 * i;
			// The value written at p + 12 is chosen by whether the name is at most 8 bytes long.
			page.putLong(p, column.offset).putInt(p + 8, column.length)
				.putShort(p + 12, (short)(refs[i * 8 + 1] <= 8 ? 4 : 2048)).put(p + 14, (byte)column.type);
			
			p = at[5 + i];
			page.putLong(p, -1026).putShort(p + 16, (short)column.format.width).putShort(p + 18, (short)column.format.decimals)
				.putShort(p + 20, (short)column.informat.width).putShort(p + 22, (short)column.informat.decimals);
			// Informat at +40, format at +46 and label at +52, from ref slots k = 2, 1 and 3 of
			// this column.
			putText(page, p + 40, refs, i * 8 + 4);
			putText(page, p + 46, refs, i * 8 + 2);
			putText(page, p + 52, refs, i * 8 + 6);
		}
		
		// SAS time stamps count seconds from 1960-01-01
		double now = System.currentTimeMillis() / 1000.0 + 315619200;
		ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
		
		// The table name is padded or cut to 64 characters and only its first 64 UTF-8 bytes are
		// written, so bytes past that from multibyte characters are dropped. The header also
		// records its own size, the page size and a page count of 1, matching the single page
		// written below.
		header.put(0, MAGIC).put(32, new byte[] { 0x33, 0x22, 0x00, 0x22, 0x00, 0x01, 0x02, 0x31 }).put(70, (byte)20)
			.put(84, "SAS FILE".getBytes(StandardCharsets.US_ASCII))
			.put(92, String.format("%-64.64s", tableName).getBytes(StandardCharsets.UTF_8), 0, 64)
			.put(156, "DATA    ".getBytes(StandardCharsets.US_ASCII)).putDouble(164, now).putDouble(172, now)
			.putInt(196, HEADER_SIZE).putInt(200, pageSize).putLong(204, 1)
			.put(220, "9.0401M0X64_7PRO".getBytes(StandardCharsets.US_ASCII));
		
		// Header first, then the page, so the file is 8192 plus pageSize bytes.
		stream.write(header.array());
		stream.write(page.array());
	}
	
	public void close() throws Exception
	{
		stream.close();
	}
	
	// A text reference: text subheader 0, offset, length
	private static void putText(ByteBuffer page, int position, int[] refs, int ref)
	{
		// Writes the offset at +2 and the length at +4, each narrowed to a short; the first two
		// bytes keep their zeros from allocation.
		page.putShort(position + 2, (short)refs[ref]).putShort(position + 4, (short)refs[ref + 1]);
	}
}
