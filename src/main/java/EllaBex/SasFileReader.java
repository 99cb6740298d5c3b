/*
 * Reads a paged data set file and can append rows to it in place. open and openForUpdate open the
 * stream and call readHeader. readHeader decodes the fixed header, sets byte order, charset and
 * alignment on a shared BitReader, then parses pages until done is set. PageFactory receives this
 * object as its PageSource and builds pages from each raw page, and reading continues through
 * parseNextPage and seekRow within pageTotal and the row window. writeRows fills the free space on
 * the last existing page, writes new pages for the rest, patches row and page counts in the header
 * and metadata, and closes the reader at the end.
 */
package EllaBex;

import java.nio.charset.Charset;
import java.util.ArrayList;

class SasFileReader implements PageSource
{
	// Class variables
	private ByteStream stream;
	private final String path;
	private final boolean deleteOnClose;
	
	// Reader & PageFactory
	private PageFactory pageFactory;
	private Page currentPage;
	private PageIndex pageIndex;
	private BitReader byteReader;
	
	// File Metadata
	private FileMetadata metadata;
	
	// Reader and file status
	private boolean closed;
	/**
	 * startRow and rowLimit are set by seekRow and define the row window that hasMoreRows checks.
	 */
	private int startRow;
	private int rowLimit;
	private int rowsRead;
	private int pagesRead;
	
	// Other variables
	private long totalRows;
	private boolean ready = true;
	/**
	 * readMetadata keeps parsing pages until setDone(true) is called.
	 */
	private boolean done = false;
	
	// Header content
	public int headerSize;
	/**
	 * headerEnd is the file offset of the first page, and the metadata offsets are relative to it.
	 * pageTotal starts as the header's page count and grows as new pages are written.
	 */
	private int headerEnd, pageLength, pageTotalOffset, pageTotal;
	private String osName, datasetName, release;
	private double createdTime, modifiedTime;
	private String fileLabel, fileType;
	private String creator, creatorProc;
	
	private SasFileReader(ByteStream loader, String uri, boolean deleteOnClose)
	{
		// File properties
		this.stream = loader;
		this.path = uri;
		this.deleteOnClose = deleteOnClose;
		this.closed = false;
		this.rowsRead = 0;
		this.pagesRead = 0;
		// -1 marks the total row count as not yet known. writeRows loads it from the metadata on
		// first use.
		this.totalRows = -1;
	}
	
	public static SasFileReader open(String uri, boolean deleteOnClose) throws Exception
	{
		// This opens read-only. writeRows needs the reader that openForUpdate gives.
		ByteStream loader = ByteStream.open(uri, "r");
		
		SasFileReader reader = new SasFileReader(loader, uri, deleteOnClose);
		reader.readHeader();
		
		return reader;
	}
	
	public static SasFileReader openForUpdate(String uri) throws Exception
	{
		ByteStream loader = ByteStream.open(uri, "rw");
		
		SasFileReader reader = new SasFileReader(loader, uri, false);
		reader.readHeader();
		
		return reader;
	}
	
	public void readHeader() throws Exception
	{
		try
		{
			// Read the first 1024 bytes of file header
			byte[] header = new byte[1024];
			
			seek(0);
			readFully(header, 0, header.length);
			
			BitReader reader = new BitReader();
			byteReader = reader;
			reader.setBuffer(header);
			
			// Every field is read at a fixed relative skip from the previous one, so adding or
			// removing a read shifts every field after it.
			reader.skip(32);
			
			// 0x33 selects the wide (8-byte) layout
			if(0x33 == reader.readByte())
			{
				reader.setAlignment(true, 8, 32, 24);
			}
			else
			{
				reader.setAlignment(false, 4, 16, 12);
			}
			
			reader.skip(2);
			
			int alignSkip;
			
			// Alignment check
			if(0x33 == reader.readByte())
			{
				// This 4-byte shift is applied before the timestamps and to pageTotalOffset, so
				// one code path reads both layouts.
				alignSkip = 4;
			}
			else
			{
				alignSkip = 0;
			}
			
			reader.skip(1);
			
			// 0x01 here means little-endian. Every later multi-byte read depends on this.
			boolean isLsb = (reader.readByte() == 0x01);
			
			reader.setEndian(isLsb);
			
			reader.skip(1);
			
			// OS code identifier
			int osCode = reader.readUnsignedByte();
			
			if(osCode == 0x31)
			{
				osName = "unix";
			}
			else if(osCode == 0x32)
			{
				osName = "windows";
			}
			else
			{
				osName = "unknown";
			}
			
			reader.skip(30);
			
			// Encoding code
			String encoding = CharsetTable.getCodes().get(reader.readByte());
			
			// A code missing from the table falls back to UTF-8. A charset name the runtime does
			// not know fails the open.
			if(encoding == null)
			{
				encoding = "UTF-8";
			}
			
			try
			{
				reader.setCharset(Charset.forName(encoding));
			}
			catch(Exception error)
			{
				throw new Exception("Unsupported encoding: " + encoding);
			}
			
			reader.skip(21);
			
			// Dataset name and release
			datasetName = reader.readString(64);
			release = reader.readString(8);
			
			reader.skip(alignSkip);
			
			createdTime = reader.readDouble();
			modifiedTime = reader.readDouble();
			reader.skip(16);
			headerEnd = reader.readInt();
			pageLength = reader.readInt();
			// File offset of the page count field, which writePageFooter updates
			pageTotalOffset = 204 + alignSkip;
			// The 8-byte page count is narrowed to int, which is the type used to compare it with
			// pagesRead.
			pageTotal = (int)reader.readLong();
			
			if(pageLength == 0)
			{
				throw new Exception("The table either does not exist or cannot be opened.");
			}
			
			reader.skip(8);
			
			fileType = reader.readString(8);
			fileLabel = reader.readString(16);
			creator = reader.readString(16);
			
			String creator1 = reader.readString(16);
			String creator2 = reader.readString(16);
			
			// Takes the second creator field when it is non-empty and falls back to the first
			// otherwise.
			if(creator2.length() != 0)
			{
				creatorProc = creator2;
			}
			else
			{
				creatorProc = creator1;
			}
			
			reader.skip(32);
			
			headerSize = reader.readInt();
			reader.align();
			// Only 1024 bytes were read into the buffer, so the stream is moved past the rest of
			// the header to headerEnd.
			skip(headerEnd - header.length);
			
			// Create page index
			pageIndex = new PageIndex(pageLength);
			
			// Create page factory
			this.pageFactory = new PageFactory(this, reader);
			
			// Metadata
			readMetadata();
		}
		catch(Exception error)
		{
			// This runs before wrapping the error, so with deleteOnClose the downloaded copy is also
			// removed.
			close();
			
			throw new Exception(
				SysUtils.formatMessage("Failed to initialize the SAS data set(URI: {0}), error message: {1}",
					new String[] { path, SysUtils.errorMessage(error) }));
		}
	}
	
	// Read metadata
	public void readMetadata() throws Exception
	{
		// parseNextPage returning false before done is set means the pages ran out or the reader
		// closed, and that is reported as a metadata failure.
		while(!done)
		{
			if(!parseNextPage())
			{
				throw new Exception(SysUtils.formatWith(
					"Failed to parse metadata of the SAS data set(URI: {0})",
					path));
			}
		}
	}
	
	// Parse next page
	public boolean parseNextPage() throws Exception
	{
		if(isClosed())
		{
			return false;
		}
		
		// A page is read only when the header reported pages and not all of them have been read.
		// Otherwise the reader closes itself and returns false.
		if(pageTotal > 0 && pagesRead != pageTotal)
		{
			// Stop when the row limit is reached
			if(!hasMoreRows())
			{
				close();
				
				return false;
			}
			
			if(currentPage != null)
			{
				// Close the previous page
				currentPage.close();
			}
			
			RawPage page = pageIndex.next();
			
			// Reading zero bytes means the stream has ended, so the reader closes.
			if(readFully(page.getData(), 0, pageLength) <= 0)
			{
				close();
				
				return false;
			}
			
			// pagesRead counts every page read, including pages for which the factory returns
			// null. Those pages are skipped by recursing, one stack frame for each skipped page.
			pagesRead++;
			
			// Create a page
			currentPage = pageFactory.createPage(page);
			
			// Try to find a non-null page
			if(currentPage == null)
			{
				// Recursive call
				return parseNextPage();
			}
			else
			{
				return true;
			}
		}
		else
		{
			close();
			
			return false;
		}
	}
	
	// Seek to a specific row
	public void seekRow(int start, int limit) throws Exception
	{
		// A negative start becomes 0. A limit of 0 or less means hasMoreRows never stops reading.
		startRow = Math.max(start, 0);
		rowLimit = limit;
		
		try
		{
			// Skip rows until the start row is reached
			while(rowsRead < startRow)
			{
				// The loop does not change rowsRead itself. It ends once incrementRead has been
				// called enough times or nextRow returns null, and any failure closes the reader
				// before rethrowing.
				if(currentPage().nextRow() == null)
				{
					break;
				}
			}
		}
		catch(Exception error)
		{
			close();
			
			throw error;
		}
	}
	
	// Append rows with values for the given columns
	public int writeRows(ColumnList<ColumnRef> columns, ArrayList<RowValues> rows) throws Exception
	{
		// Appending starts from the page the last parseNextPage left current, which must be a
		// MixPage.
		if(!(currentPage instanceof MixPage))
		{
			throw new Exception("The first page must be mix type");
		}
		
		MixPage metaPage = (MixPage)currentPage;
		FileMetadata meta = getMetadata();
		
		if(totalRows < 0)
		{
			totalRows = meta.rowCount; // total rows
		}
		
		// Split columns into selected and unselected ones
		ColumnInfo[] rowColumns = new ColumnInfo[columns.size()];
		ColumnInfo[] emptyColumns = new ColumnInfo[meta.columns.length - columns.size()];
		
		// Each metadata column goes into rowColumns at the index of the requested column whose
		// name matches by sameText, so rowColumns[z] lines up with value z of each RowValues.
		// Other columns go to emptyColumns. Example: requesting [B, A] over metadata [A, B, C]
		// gives rowColumns [B, A] and emptyColumns [C].
		for(int i = 0, j = 0, k = 0; i < meta.columns.length; i++)
		{
			boolean found = false;
			
			for(int z = 0; z < rowColumns.length; z++)
			{
				if(SysUtils.sameText(
					meta.columns[i].name, columns.get(z).getName()))
				{
					found = true;
					j = z;
					
					break;
				}
			}
			
			if(found)
			{
				rowColumns[j] = meta.columns[i];
			}
			else
			{
				emptyColumns[k++] = meta.columns[i];
			}
		}
		
		int limit = rows.size();
		int target = limit;
		
		try
		{
			// There are three cases. If the mix page has room, fill it first. If rows already go
			// past it, fill the last data page. If rowCount equals mixPageRowLimit exactly, all
			// rows go to new pages.
			if(meta.rowCount != meta.mixPageRowLimit)
			{
				if(meta.rowCount < meta.mixPageRowLimit)
				{
					// Example: 10 rows, mixPageRowLimit 8 and 5 rows already on the mix page give
					// rc = 3, leaving 7 rows for new pages.
					int rc = Math.min(target, (int)meta.mixPageRowLimit - metaPage.getRowCount());
					
					writeSinglePage(rows, meta, rowColumns, emptyColumns, metaPage, headerEnd, 0, rc);
					target -= rc;
				}
				else
				{
					// Skips whole pages without parsing until only the last page remains, then
					// records its start offset before parseNextPage reads it.
					while(pagesRead < (pageTotal - 1))
					{
						skip(pageLength);
						
						pagesRead++;
					}
					
					long offset = position();
					
					parseNextPage();
					
					if(currentPage instanceof DataPage)
					{
						DataPage dataPage = (DataPage)currentPage;
						
						int rc = Math.min(target, meta.rowsPerPage - dataPage.getRowCount());
						
						writeSinglePage(rows, meta, rowColumns, emptyColumns, dataPage, offset, 0, rc);
						target -= rc;
					}
					else
					{
						throw new Exception("Pages except the first page must be data type");
					}
				}
			}
			
			if(target > 0)
			{
				// writePages starts at index limit - target, the first row not yet written (3 in
				// the example above), and returns how many rows it wrote.
				target -= writePages(rows, meta, rowColumns, emptyColumns, target, limit - target);
			}
		}
		finally
		{
			// The reader closes whether writing succeeds or fails, so it cannot be used again
			// after writeRows.
			close();
		}
		
		// The number of rows actually written.
		return limit - target;
	}
	
	// Write rows into an existing page
	private void writeSinglePage(ArrayList<RowValues> rows, FileMetadata meta,
		ColumnInfo[] rowColumns, ColumnInfo[] emptyColumns, Page target, long offset, int start, int rc) throws Exception
	{
		// The writer encodes the row bytes, and its buffer is then reused as scratch space for the
		// count fields written afterwards.
		PageWriter writer = byteReader.newWriter();
		
		writer.init(pageIndex.next());
		
		// The stream position is saved here and restored at the end, so the caller's position is
		// unchanged.
		long backup = position();
		
		// Seeks to the first free row slot: page start plus data offset plus existing rows times
		// rowLength. Example: offset 4096, data offset 40 and 3 rows of 100 bytes give 4436.
		seek(offset + target.getDataOffset() + target.getRowCount() * meta.rowLength);
		
		// Write row data
		writeRowData(meta, rowColumns, emptyColumns, rows, start, rc, 0, writer);
		
		// Exactly rc rows of bytes are written, because writeRowData was given startPos 0.
		writeBytes(writer.getBuffer(), 0, rc * (int)meta.rowLength);
		
		// Increase row count
		writer.seek(0);
		writer.writeShort(target.getStartRow() + rc);
		
		// The new short is written two bytes past the page's bit offset.
		seek(offset + writer.getPageBitOffset() + 2);
		
		writeBytes(writer.getBuffer(), 0, 2);
		
		// isNew is false because the page already exists, so pageTotal is not incremented.
		writePageFooter(meta, target.getStartRow(), rc, false, writer);
		writer.finish();
		
		seek(backup);
	}
	
	// Write rows to new pages
	private int writePages(ArrayList<RowValues> rows, FileMetadata meta,
		ColumnInfo[] rowColumns, ColumnInfo[] emptyColumns, int rowCount, int index) throws Exception
	{
		int startPos = byteReader.getOffset() + 8;
		// Example: 250 rows at 100 rows per page give 2 full pages plus one of 50, so lastPage
		// becomes 3 and the last page holds 50 rows.
		int lastPage = rowCount / meta.rowsPerPage;
		int lastPageCount = rowCount % meta.rowsPerPage;
		
		if(lastPageCount > 0)
		{
			lastPage++;
		}
		
		int startRow = index;
		
		for(int p = 1, rc = meta.rowsPerPage; p <= lastPage; p++)
		{
			if(p == lastPage && lastPageCount > 0)
			{
				rc = lastPageCount;
			}
			
			// pagesRead is incremented first, so the page type is looked up for the new page's
			// number.
			pagesRead++;
			
			PageWriter writer = byteReader.newWriter();
			
			writer.init(pageIndex.next());
			
			// Write page header
			writePageHeader(
				CharsetTable.getPageType(pagesRead), rc, writer);
			
			// Write row data
			writeRowData(meta, rowColumns, emptyColumns, rows, startRow, rc, startPos, writer);
			// The whole page buffer is written at the current stream position. writePageFooter
			// restores that position after patching the header fields.
			writeBytes(writer.getBuffer(), 0, writer.getBuffer().length);
			
			// isNew true makes writePageFooter raise pageTotal and write the new total.
			writePageFooter(meta, 0, rc, true, writer);
			
			startRow+= rc;
			
			writer.finish();
		}
		
		// The number of rows written across all new pages.
		return startRow - index;
	}
	
	// Write rows to page
	private void writeRowData(FileMetadata meta, ColumnInfo[] rowColumns,
		ColumnInfo[] emptyColumns, ArrayList<RowValues> rows,
		int startRow, int rowCount, int startPos, PageWriter writer) throws Exception
	{
		for(int r = 0; r < rowCount; r++)
		{
			RowValues values = rows.get(startRow + r);
			// Rows sit back to back, rowLength bytes apart, starting at startPos. Each column is
			// written at its own offset within the row.
			int offset = startPos + r * (int)meta.rowLength;
			
			for(int i = 0; i < rowColumns.length; i++)
			{
				ColumnInfo col = rowColumns[i];
				
				// Type 1 is encoded as a number and type 2 as a string. Any other type aborts the
				// write.
				if(col.type == 1)
				{
					// Encode numeric value
					writer.seek(offset + col.offset);
					writer.writeField(NumericEncoder.encode(values.get(i).getValue(), col), col.length);
				}
				else if(col.type == 2)
				{
					// Encode string value
					writer.seek(offset + col.offset);
					writer.writeField(StringEncoder.encode((String)values.get(i).getValue(), col.length), col.length);
				}
				else
				{
					throw new Exception("Unknown column type: " + col.type);
				}
			}
			
			// Columns that were not requested are still written, with null encoded, so every field
			// of a new row is set.
			for(int i = 0; i < emptyColumns.length; i++)
			{
				ColumnInfo col = emptyColumns[i];
				
				if(col.type == 1)
				{
					writer.seek(offset + col.offset);
					writer.writeField(NumericEncoder.encode(null, col), col.length);
				}
				else if(col.type == 2)
				{
					writer.seek(offset + col.offset);
					writer.writeField(StringEncoder.encode(null, col.length), col.length);
				}
				else
				{
					throw new Exception("Unknown column type: " + col.type);
				}
			}
		}
	}
	
	// Write page footer
	private void writePageFooter(FileMetadata meta, int startRow, int rc, boolean isNew, PageWriter writer) throws Exception
	{
		long backup = position();
		
		// Total rows count
		totalRows += rc;
		
		writer.seek(0);
		writer.writeLong(totalRows);
		
		seek(headerEnd + meta.rowCountOffset);
		
		writeBytes(writer.getBuffer(), 0, writer.getSize());
		
		seek(headerEnd + meta.rowCountCopyOffset);
		writeBytes(writer.getBuffer(), 0, writer.getSize());
		
		// Count of rows on the mix page
		writer.seek(0);
		// startRow + rc is written as the mix-page row count.
		writer.writeLong(startRow + rc);
		
		seek(headerEnd + meta.mixPageRowCountOffset);
		writeBytes(writer.getBuffer(), 0, writer.getSize());
		
		// Update page counts
		if(meta.listedPageCount < pageTotal)
		{
			// Total pages count
			writer.seek(0);
			// When the metadata lists fewer pages than pageTotal, this writes the page count and
			// then the two longs 1 and lastListedPage + 1 after pageListOffset.
			writer.writeLong(pageTotal);
			
			seek(headerEnd + meta.pageCountOffset);
			writeBytes(writer.getBuffer(), 0, writer.getSize());
			
			writer.seek(0);
			writer.writeLong(1);
			writer.writeLong(meta.lastListedPage + 1);
			
			seek(headerEnd + meta.pageListOffset + writer.getSize() * 2);
			writeBytes(writer.getBuffer(), 0, writer.getSize() * 2);
		}
		
		// Add page
		if(isNew)
		{
			// Incremented before writing, so both the header field at pageTotalOffset and the
			// metadata page count hold the new total.
			pageTotal++;
			
			// Write page count
			writer.seek(0);
			writer.writeLong(pageTotal);
			
			seek(pageTotalOffset);
			writeBytes(writer.getBuffer(), 0, writer.getSize());
			
			// Total pages count
			seek(headerEnd + meta.pageCountOffset);
			writeBytes(writer.getBuffer(), 0, writer.getSize());
		}
		
		// Returns the stream to the position saved on entry, so the caller can keep writing where
		// it was.
		seek(backup);
	}
	
	// Write page header
	private void writePageHeader(int type, int rc, PageWriter writer) throws Exception
	{
		// Set page type
		writer.setPageType(type);
		
		// Zero-fill the header
		int size = writer.getPageBitOffset();
		
		// Bytes from 4 up to the page bit offset are zeroed, and the first four are not written
		// here. The four shorts that follow include the row count rc.
		for(int i = 0x04; i < size; i++)
		{
			writer.writeByte((byte)0x00);
		}
		
		writer.writeShort(0x100);
		writer.writeShort(rc);
		writer.writeShort(0);
		writer.writeShort(0);
	}
	
	// Read bytes by length
	private int readFully(byte[] buffer, int offset, int length) throws Exception
	{
		int position = offset;
		int cb = length;
		int n;
		
		// Loops until length bytes are read or the stream returns -1. The result is the number of
		// bytes actually read, which is less than length when the stream ends early.
		while((n = stream.read(buffer, position, cb)) > -1)
		{
			position+= n;
			cb-= n;
			
			if(cb <= 0)
			{
				break;
			}
		}
		
		return length - cb;
	}
	
	// Write bytes
	private void writeBytes(byte[] buffer, int offset, int length) throws Exception
	{
		stream.writeRange(buffer, offset, length);
	}
	
	// Get current position
	private long position() throws Exception
	{
		return stream.position();
	}
	
	// Seek to offset from start
	private void seek(long offset) throws Exception
	{
		stream.seek(offset);
	}
	
	// Skip bytes
	private void skip(int bytes) throws Exception
	{
		stream.skip(bytes);
	}
	
	// Close reader
	@Override
	public void close() throws Exception
	{
		// The null check makes repeated calls harmless for the stream. With deleteOnClose set,
		// every close deletes the file at path.
		closed = true;
		
		if(stream != null)
		{
			stream.close();
			stream = null;
		}
		
		if(deleteOnClose)
		{
			SysUtils.removeFile(path);
		}
	}
	
	// Get reader status
	public boolean isClosed()
	{
		return closed;
	}
	
	// Increase row count
	public void incrementRead()
	{
		rowsRead++;
	}
	
	// Whether read more rows
	public boolean hasMoreRows()
	{
		// Example: startRow 10 and rowLimit 5 allow reading while rowsRead is below 15.
		return rowLimit <= 0 || rowsRead < (startRow + rowLimit);
	}
	
	// Return reference to current page
	public Page currentPage()
	{
		return this.currentPage;
	}
	
	// Set metadata
	public void setMetadata(FileMetadata metadata)
	{
		this.metadata = metadata;
	}
	
	// Get metadata
	public FileMetadata getMetadata()
	{
		return this.metadata;
	}
	
	public boolean isReady()
	{
		return ready;
	}
	
	public void setReady(boolean ready)
	{
		this.ready = ready;
	}
	
	public boolean isDone()
	{
		return done;
	}
	
	public void setDone(boolean done)
	{
		this.done = done;
	}
}
