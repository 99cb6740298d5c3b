package EllaBex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.epam.parso.impl.SasFileReaderImpl;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SasFileTest
{
	private static final String IRIS = "src/test/resources/data/iris.sas7bdat";
	private static final String COPY = "src/test/resources/data/sub/copy.sas7bdat";
	
	@TempDir
	Path dir;
	
	private static List<Object[]> read(String path, int start, int limit) throws Exception
	{
		SasFileReader reader = SasFileReader.open(path, false);
		List<Object[]> rows = new ArrayList<>();
		
		reader.seekRow(start, limit);
		
		for(Object[] row; (row = reader.currentPage().nextRow()) != null;)
		{
			rows.add(row);
		}
		
		assertNull(reader.currentPage().nextRow());
		reader.close();
		
		return rows;
	}
	
	private static Object[][] parso(String path) throws Exception
	{
		try(InputStream in = new FileInputStream(path))
		{
			SasFileReaderImpl reader = new SasFileReaderImpl(in);
			Object[][] rows = reader.readAll();
			
			assertEquals(rows.length, reader.getSasFileProperties().getRowCount());
			
			return rows;
		}
	}
	
	private static int insert(String path, String names, List<Object[]> values) throws Exception
	{
		ColumnList<ColumnRef> columns = new ColumnList<>();
		ArrayList<RowValues> rows = new ArrayList<>();
		
		for(String name : names.split(","))
		{
			columns.add(new ColumnRef(name, null));
		}
		
		for(Object[] value : values)
		{
			RowValues row = new RowValues();
			
			for(Object item : value)
			{
				row.add(new RowValue(item, 0, 0));
			}
			
			rows.add(row);
		}
		
		return SasFileReader.openForUpdate(path).readRows(columns, rows);
	}
	
	private static ColumnInfo column(int index, String name, int type, int length, int offset, String format, int width)
	{
		ColumnInfo column = new ColumnInfo(index);
		
		column.name = name;
		column.type = type;
		column.length = length;
		column.offset = offset;
		column.format = new ColumnFormat(format, width, 0);
		column.informat = new ColumnFormat(format, width, 0);
		
		return column;
	}
	
	@Test
	void seeksRows() throws Exception
	{
		List<Object[]> iris = read(IRIS, 0, 0);
		List<Object[]> rows = read(COPY, 100, 10);
		
		assertEquals(10, rows.size());
		assertArrayEquals(iris.get(100), rows.get(0));
		assertArrayEquals(iris.get(109), rows.get(9));
		assertEquals(2, read(IRIS, 148, 5).size());
		assertEquals(0, read(IRIS, 1000, 0).size());
	}
	
	@Test
	void writesTableAndAppendsRows() throws Exception
	{
		String path = dir.resolve("people.sas7bdat").toString();
		ColumnInfo[] columns = { column(0, "name", 2, 10, 0, "$", 10), column(1, "n", 1, 8, 10, "", 11),
			column(2, "x", 1, 8, 18, "BEST", 16), column(3, "d", 1, 8, 26, "YYMMDD", 10),
			column(4, "t", 1, 8, 34, "TOD", 12), column(5, "ts", 1, 8, 42, "DATETIME", 24), column(6, "s", 1, 4, 50, "", 0) };
		SasFileWriter writer = new SasFileWriter(ByteStream.open(path, "rw"));
		
		writer.createTable("people", columns);
		writer.close();
		
		SasFileReader reader = SasFileReader.open(path, false);
		FileMetadata metadata = reader.getMetadata();
		
		reader.close();
		assertEquals(Types.DATE, metadata.columns[3].sqlType);
		assertEquals(Types.TIME, metadata.columns[4].sqlType);
		assertEquals(Types.TIMESTAMP, metadata.columns[5].sqlType);
		
		// The mix page room and 5 rows on a new page, then the rest of that page and 5 on another
		int first = (int)metadata.mixPageRowLimit + 5, total = first + metadata.rowsPerPage;
		List<Object[]> values = new ArrayList<>();
		
		for(int i = 0; i < total; i++)
		{
			values.add(new Object[] { i % 2 == 0 ? "2024-08-15 10:20:30.5" : Timestamp.valueOf("2024-08-15 10:20:30.5"),
				"p" + i, Date.valueOf(LocalDate.of(2024, 1, 1).plusDays(i)), i % 7 == 0 ? null : (Object)(long)i,
				i % 3 == 0 ? null : "10:30:00", i % 2 == 0 ? new BigDecimal("1.5") : null });
		}
		
		String names = "ts,name,d,n,t,s";
		
		assertEquals(first, insert(path, names, values.subList(0, first)));
		assertEquals(total - first, insert(path, names, values.subList(first, total)));
		assertEquals(8192 + 3 * 4096, Files.size(Paths.get(path)));
		
		List<Object[]> rows = read(path, 0, 0);
		Object[][] parso = parso(path);
		
		assertEquals(total, rows.size());
		assertEquals(total, parso.length);
		
		for(int i = 0; i < total; i++)
		{
			Date day = Date.valueOf(LocalDate.of(2024, 1, 1).plusDays(i));
			
			assertArrayEquals(new Object[] { "p" + i, i % 7 == 0 ? null : (double)i, null, day,
				i % 3 == 0 ? null : Time.valueOf("10:30:00"), Timestamp.valueOf("2024-08-15 10:20:30.5"),
				i % 2 == 0 ? 1.5 : null }, rows.get(i));
			assertEquals("p" + i, parso[i][0]);
			assertEquals(i % 7 == 0 ? null : (long)i, parso[i][1]);
			assertNull(parso[i][2]);
			assertEquals(day.toLocalDate().toEpochDay() * 86400000L, ((java.util.Date)parso[i][3]).getTime());
			assertEquals(i % 2 == 0 ? 1.5 : null, parso[i][6]);
		}
	}
}
