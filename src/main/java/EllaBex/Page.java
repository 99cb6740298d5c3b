package EllaBex;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;

/**
 * A page holding rows. nextRow returns the next row in file column order, moving on to the next
 * page when this one runs out, or null when the rows or the row limit are done.
 */
abstract class Page
{
	protected final PageSource source;
	private final BitReader reader;
	private final byte[] data;
	private final int dataOffset;
	private final int rowCount;
	private int next;
	
	protected Page(PageSource source, BitReader reader, byte[] data, int dataOffset, int rowCount)
	{
		this.source = source;
		this.reader = reader;
		this.data = data;
		this.dataOffset = dataOffset;
		this.rowCount = rowCount;
	}
	
	// Blocks already on the page: new rows start there
	public abstract int getStartRow();
	
	public Object[] nextRow() throws Exception
	{
		Page page = this;
		
		while(!source.isClosed() && source.hasMoreRows())
		{
			if(page.next < page.rowCount)
			{
				source.incrementRead();
				
				return page.readRow(page.next++);
			}
			
			if(!source.parseNextPage())
			{
				break;
			}
			
			page = source.currentPage();
		}
		
		return null;
	}
	
	public void close()
	{
		next = rowCount;
	}
	
	public int getDataOffset()
	{
		return dataOffset;
	}
	
	public int getRowCount()
	{
		return rowCount;
	}
	
	// SAS counts days and seconds from 1960-01-01, 3653 days before 1970-01-01
	private Object[] readRow(int index)
	{
		FileMetadata metadata = source.getMetadata();
		Object[] row = new Object[metadata.columns.length];
		int start = dataOffset + index * (int)metadata.rowLength;
		
		reader.setBuffer(data);
		
		for(int i = 0; i < row.length; i++)
		{
			ColumnInfo column = metadata.columns[i];
			
			reader.seek(start + column.offset);
			
			if(column.type != 1)
			{
				String text = reader.readString(column.length);
				row[i] = text.isEmpty() ? null : text;
				
				continue;
			}
			
			double value = reader.readDouble(column.length);
			long whole = (long)Math.floor(value);
			
			row[i] = Double.isNaN(value) ? null
				: column.sqlType == Types.DATE ? Date.valueOf(LocalDate.ofEpochDay(whole - 3653))
				: column.sqlType == Types.TIME ? Time.valueOf(LocalTime.ofSecondOfDay(Math.floorMod(whole, 86400)))
				: column.sqlType == Types.TIMESTAMP ? Timestamp.valueOf(LocalDateTime.ofEpochSecond(whole - 315619200L, 0,
					ZoneOffset.UTC).plusNanos(Math.round((value - whole) * 1e6) * 1000))
				: (Object)value;
		}
		
		return row;
	}
}
