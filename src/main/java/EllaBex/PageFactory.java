/*
 * Turns each raw page into a page that reads rows, and builds the data set's metadata along the
 * way. On meta and mix pages it reads the subheaders in two passes, text first, filling a growing
 * column list and the row size fields. At the first data or mix page it freezes the metadata into
 * the PageSource and marks the source done; after that no subheaders are read. The BitReader is
 * shared with the pages this factory builds, and each Page resets the reader's buffer before
 * reading a row.
 */
package EllaBex;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Makes pages from raw pages. Meta and mix pages give their subheaders to the metadata until the
 * first page holding rows completes it; pages without rows give null.
 */
class PageFactory
{
	/**
	 * Subheader signatures, compared against a subheader's first word cast to int, so in a 64-bit
	 * file only the low 32 bits count.
	 */
	private static final int ROW_SIZE = 0xF7F7F7F7;
	private static final int COLUMN_SIZE = 0xF6F6F6F6;
	private static final int COLUMN_TEXT = 0xFFFFFFFD;
	private static final int COLUMN_NAME = 0xFFFFFFFF;
	private static final int COLUMN_ATTRIBUTES = 0xFFFFFFFC;
	private static final int COLUMN_FORMAT = 0xFFFFFBFE;
	
	private final PageSource source;
	private final BitReader reader;
	private final FileMetadata metadata = new FileMetadata();
	/**
	 * Column text subheaders in file order; text references name one by its index here, so all of
	 * them must be stored before names, formats and labels are read.
	 */
	private final ArrayList<byte[]> texts = new ArrayList<>();
	private final ArrayList<ColumnInfo> columns = new ArrayList<>();
	/**
	 * The next column index for each kind of subheader; name, attribute and format subheaders fill
	 * the columns on their own counts, even when spread over several subheaders or pages.
	 */
	private int names, attributes, formats;
	
	public PageFactory(PageSource source, BitReader reader)
	{
		this.source = source;
		this.reader = reader;
	}
	
	public Page createPage(RawPage page) throws Exception
	{
		byte[] data = page.getData();
		// Where the page header starts within the page; the header gives the page type, the block
		// count and the subheader count, in that order.
		int header = reader.pageBitOffset;
		
		reader.setBuffer(data);
		reader.seek(header);
		
		int type = reader.readShort(), blocks = reader.readShort(), count = reader.readShort();
		// 0 meta, 0x100 data, 0x200 mix; the high bit marks compressed pages
		int kind = (type & 0x8000) != 0 ? -1 : type & 0x0F00;
		
		// Once the source is done, subheaders on later meta or mix pages are ignored, so the
		// metadata reflects only the pages up to the first page holding rows.
		if((kind == 0 || kind == 0x200) && !source.isDone())
		{
			// Text first, as the other subheaders point into it
			readSubheaders(data, count, true);
			readSubheaders(data, count, false);
		}
		
		if(kind != 0x100 && kind != 0x200)
		{
			// Meta pages, compressed pages (kind -1) and any other kind give null.
			return null;
		}
		
		if(!source.isDone())
		{
			// Runs once, at the first page holding rows, with this page's length and subheader
			// count; that is why lastListedPage is that page's subheader count.
			finish(data.length, count);
		}
		
		if(kind == 0x100)
		{
			// Rows start right after the 8-byte header, and every block is a row.
			return new DataPage(source, reader, data, header + 8, blocks);
		}
		
		// Rows on a mix page follow the subheader pointers: with c pointers of length p they start
		// at header + 8 + c·p, rounded up by align.
		reader.seek(header + 8 + count * reader.pointerLength);
		reader.align();
		
		return new MixPage(source, reader, data, reader.position, blocks, count);
	}
	
	private void readSubheaders(byte[] data, int count, boolean text)
	{
		int w = reader.intSize;
		
		for(int i = 0; i < count; i++)
		{
			// Each pointer gives the offset and the length, then a compression byte; seeking by
			// index keeps this loop independent of the reads made inside the switch.
			reader.seek(reader.pageBitOffset + 8 + i * reader.pointerLength);
			
			int offset = (int)reader.readLong(), length = (int)reader.readLong();
			
			// Skip empty, truncated and compressed subheaders
			if(length == 0 || reader.readByte() != 0)
			{
				continue;
			}
			
			int signature = (int)word(offset);
			
			// The text pass keeps only text subheaders, and the other pass skips them, so no text
			// subheader is stored twice.
			if((signature == COLUMN_TEXT) != text)
			{
				continue;
			}
			
			switch(signature)
			{
				case COLUMN_TEXT:
					// Stored without the signature word, so text offsets count from just after
					// that word.
					texts.add(Arrays.copyOfRange(data, offset + w, offset + length));
					break;
				case ROW_SIZE:
					readRowSize(offset, length);
					break;
				case COLUMN_SIZE:
					// Grows the list to the declared column count but never shrinks it, keeping
					// columns that name or attribute subheaders already made.
					for(long n = word(offset + w); columns.size() < n;)
					{
						columns.add(new ColumnInfo(columns.size()));
					}
					break;
				case COLUMN_NAME:
					// Entries are what remains after two words and 12 bytes, 8 bytes each: with w
					// = 8 and length 44 that is (44 - 16 - 12) / 8 = 2 names.
					for(int k = 0; k < (length - 2 * w - 12) / 8; k++)
					{
						column(names++).name = text(offset + w + 8 + 8 * k);
					}
					break;
				case COLUMN_ATTRIBUTES:
					for(int k = 0; k < (length - 2 * w - 12) / (w + 8); k++)
					{
						ColumnInfo column = column(attributes++);
						
						// Each entry is the offset within the row, then the length, two skipped
						// bytes and the type byte, read on from where word leaves the reader; Page
						// reads type 1 as a number and any other type as text.
						column.offset = (int)word(offset + w + 8 + k * (w + 8));
						column.length = reader.readInt();
						reader.skip(2);
						column.type = reader.readByte();
					}
					break;
				case COLUMN_FORMAT:
					// Each format subheader describes one column, so its counter advances once per
					// subheader.
					ColumnInfo column = column(formats++);
					
					// Format and informat each take a name reference and two shorts from fixed
					// offsets after the first word; the label is a third reference.
					column.format = new ColumnFormat(text(offset + 3 * w + 22), half(offset + w + 8), half(offset + w + 10));
					column.informat = new ColumnFormat(text(offset + 3 * w + 16), half(offset + w + 12), half(offset + w + 14));
					column.label = text(offset + 3 * w + 28);
					break;
				default:
					break;
			}
		}
	}
	
	// Row size subheader: row length, row count and mix page capacity, and the fields appending updates
	private void readRowSize(int offset, int length)
	{
		int w = reader.intSize;
		// The page list area starts at a fixed distance from the subheader, and that distance
		// depends on whether the file is 64-bit.
		int list = offset + (reader.u64 ? 512 : 264);
		
		// Row length, row count and mix page row limit sit at word indexes 5, 6 and 15; with w = 8
		// the row count is at offset + 48.
		metadata.rowLength = word(offset + 5 * w);
		metadata.rowCount = word(offset + 6 * w);
		metadata.mixPageRowLimit = word(offset + 15 * w);
		metadata.rowCountOffset = offset + 6 * w;
		// The copy of the row count sits 32 bytes before the end of the subheader.
		metadata.rowCountCopyOffset = offset + length - 32;
		metadata.pageListOffset = list + 2 * w;
		metadata.pageCountOffset = list + 6 * w;
		metadata.mixPageRowCountOffset = list + 7 * w;
		// Keeps the value as found in the file next to the offset where it is stored.
		metadata.listedPageCount = word(metadata.pageCountOffset);
	}
	
	private void finish(int pageLength, int subheaderCount)
	{
		metadata.columns = columns.toArray(new ColumnInfo[0]);
		
		for(ColumnInfo column : metadata.columns)
		{
			// Type 2 columns are VARCHAR; every other column must have a format by now, because
			// its SQL type comes from that format.
			column.sqlType = column.type == 2 ? Types.VARCHAR : column.format.sqlType();
		}
		
		// Counts the rows that fit after the page header: a 4096-byte page, header offset 32 and
		// row length 40 give (4096 - 32 - 8) / 40 = 101; a zero row length gives 0.
		metadata.rowsPerPage = metadata.rowLength == 0 ? 0
			: (int)((pageLength - reader.pageBitOffset - 8) / metadata.rowLength);
		metadata.lastListedPage = subheaderCount;
		
		source.setMetadata(metadata);
		source.setDone(true);
	}
	
	private ColumnInfo column(int index)
	{
		// Columns are made on demand, so whichever subheader reaches an index first creates that
		// column.
		while(columns.size() <= index)
		{
			columns.add(new ColumnInfo(columns.size()));
		}
		
		return columns.get(index);
	}
	
	// A text reference: column text subheader index, offset and length
	private String text(int position)
	{
		reader.seek(position);
		
		int index = reader.readShort(), offset = reader.readShort(), length = reader.readShort();
		
		// Empty for a zero length or for an index past the texts read so far; the text is trimmed,
		// so padding is removed.
		return length == 0 || index >= texts.size() ? ""
			: new String(texts.get(index), offset, length, reader.charset).trim();
	}
	
	private long word(int position)
	{
		reader.seek(position);
		
		// The width of the word follows the reader; callers such as the attribute loop rely on the
		// reader being left just after it.
		return reader.readLong();
	}
	
	private int half(int position)
	{
		reader.seek(position);
		
		return reader.readShort();
	}
}
