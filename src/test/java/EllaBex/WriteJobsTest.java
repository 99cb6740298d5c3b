/*
 * Tests writing through the driver with CREATE TABLE, INSERT using literals or batched parameters,
 * and DROP TABLE. Results are checked by reading back through the driver and, where a file
 * remains, separately with the Parso library through parso. Some tests build files directly with
 * SasFileWriter to control the column layout, or copy sample files, before writing into them over
 * a connection.
 */
package EllaBex;

import static EllaBex.DriverJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.*;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WriteJobsTest {

	/**
	 * Seven columns covering text, whole and decimal numbers and the three temporal types; int and
	 * decimal are read back as DOUBLE.
	 */
	static final String TABLE = "CREATE TABLE t (name varchar(20), n int, x double, amount decimal(10,2), day date, at time, ts timestamp)";

	@TempDir
	Path dir;

	@Test
	void createsATableThatBothReadersRead() throws Exception {
		try (Connection c = connect(dir, "")) {
			// A DDL statement returns an update count of 0, and with IF NOT EXISTS a second create
			// does nothing instead of failing.
			assertEquals(0, update(c, TABLE));
			assertEquals(0, update(c, TABLE.replace("TABLE", "TABLE IF NOT EXISTS")));
			assertEquals("Table 't' already exists", assertThrows(SQLException.class, () -> update(c, TABLE)).getMessage());
			// The rejected names are one starting with a digit, the reserved _NULL_, and one 33
			// characters long.
			for (String name : new String[] { "1abc", "_NULL_", "a23456789012345678901234567890123" })
				assertEquals("The name '" + name + "' is not a valid table name",
						assertThrows(SQLException.class, () -> update(c, "CREATE TABLE " + name + " (a int)")).getMessage());
			assertTrue(assertThrows(SQLException.class, () -> update(c, "CREATE TABLE b (a blob)")).getMessage()
					.contains("Unsupported data type"));
			// A rejected column type must leave no file behind.
			assertFalse(Files.exists(dir.resolve("b.sas7bdat")));
			ResultSet rs = c.getMetaData().getColumns(null, null, "t", null);
			StringBuilder types = new StringBuilder();
			while (rs.next())
				types.append(rs.getString("TYPE_NAME")).append(' ');
			assertEquals("VARCHAR DOUBLE DOUBLE DOUBLE DATE TIME TIMESTAMP ", types.toString());
			assertEquals(List.of(), query(c, "SELECT * FROM t"));
		}
		// The new empty file must also be readable by Parso, which finds no rows.
		assertEquals(List.of(), parso(dir.resolve("t.sas7bdat")));
	}

	@Test
	void insertsRowsInAnyColumnOrderWithMissingValues() throws Exception {
		try (Connection c = connect(dir, "")) {
			update(c, TABLE);
			// Columns may be listed in any order; those not listed, x and amount, are stored as
			// missing and read back as null, and a doubled quote in a literal stores one quote.
			// Two row tuples give an update count of 2.
			assertEquals(2, update(c, "INSERT INTO t (ts, n, name, day, at) VALUES ('2024-08-15 13:45:30.5', 7, 'ab''c', '2024-08-15', '13:45:30'),"
					+ " (NULL, -2, NULL, NULL, NULL)"));
			assertEquals(1, update(c, "INSERT INTO t VALUES ('z', 1, 2.5, 3.25, '2000-01-01', '00:00:01', '1960-01-01 00:00:00')"));
			List<String> rows = query(c, "SELECT * FROM t");
			assertEquals(List.of("ab'c|7.0|null|null|2024-08-15|13:45:30|2024-08-15 13:45:30.5",
					"null|-2.0|null|null|null|null|null", "z|1.0|2.5|3.25|2000-01-01|00:00:01|1960-01-01 00:00:00.0"), rows);
			assertEquals(rows.size(), parso(dir.resolve("t.sas7bdat")).size());
			// Only the first 8 characters are compared, covering the name and the number 7 read
			// back as 7.0.
			assertEquals("ab'c|7.0", parso(dir.resolve("t.sas7bdat")).get(0).substring(0, 8));
		}
	}

	@Test
	void batchInsertsThroughParameters() throws Exception {
		try (Connection c = connect(dir, "")) {
			update(c, "CREATE TABLE b (name varchar(8), x double, day date)");
			try (PreparedStatement p = c.prepareStatement("INSERT INTO b (x, name, day) VALUES (?, ?, ?)")) {
				for (int i = 0; i < 3; i++) {
					p.setDouble(1, i + 0.5);
					p.setString(2, "r" + i);
					// Parameters are numbered by their position in the VALUES list, not by the
					// table's column order.
					p.setDate(3, Date.valueOf("2024-01-0" + (i + 1)));
					p.addBatch();
				}
				assertArrayEquals(new int[] { 1, 1, 1 }, p.executeBatch());
				// The row added before clearBatch is discarded; execute then runs once with the
				// values still set from the last loop pass plus the new name, and returns false
				// because it gives an update count rather than a result set.
				p.setString(2, "cleared");
				p.addBatch();
				p.clearBatch();
				p.setString(2, "executed");
				assertFalse(p.execute());
				assertEquals(1, p.getUpdateCount());
			}
			try (PreparedStatement p = c.prepareStatement("INSERT INTO b (name) VALUES (?)")) {
				p.setDouble(1, 5);
				p.addBatch();
				// A double bound to the varchar column fails when the batch runs.
				assertThrows(SQLException.class, p::executeBatch);
			}
			try (PreparedStatement p = c.prepareStatement("INSERT INTO b (x) VALUES (?)")) {
				p.setDouble(1, 9);
				p.addBatch();
				// A plan for the same insert is bound straight on the connection's handler while a
				// batch is pending; the test expects it to run together with the batched row,
				// giving two counts and two rows of 9.0.
				ConnectionHandler handler = ((BaseConnection) c).getHandler();
				QueryPlan plan = handler.prepare(new QueryRequest("INSERT INTO b (x) VALUES (9)"));
				((ConnectionExtras) handler).bind(plan, plan.getQuery().getStatement());
				assertArrayEquals(new int[] { 1, 1 }, p.executeBatch());
			}
			assertEquals(List.of("r0|0.5|2024-01-01", "r1|1.5|2024-01-02", "r2|2.5|2024-01-03", "executed|2.5|2024-01-03",
					"null|9.0|null", "null|9.0|null"), query(c, "SELECT * FROM b"));
		}
	}

	@Test
	void fillsTheMixPageThenDataPagesAcrossInserts() throws Exception {
		Path file = dir.resolve("big.sas7bdat");
		// A 200-byte text column followed by 8- and 4-byte numeric columns, laid end to end, gives
		// rows of 212 bytes.
		ColumnInfo[] columns = new ColumnInfo[3];
		for (int i = 0; i < 3; i++) {
			columns[i] = new ColumnInfo(i);
			columns[i].name = new String[] { "name", "x", "s" }[i];
			columns[i].type = i == 0 ? 2 : 1;
			columns[i].length = new int[] { 200, 8, 4 }[i];
			columns[i].offset = new int[] { 0, 200, 208 }[i];
		}
		SasFileWriter writer = new SasFileWriter(ByteStream.open(file.toString(), "rw"));
		writer.createTable("big", columns);
		writer.close();
		try (Connection c = connect(dir, "")) {
			for (int round = 0; round < 2; round++) {
				StringBuilder sql = new StringBuilder("INSERT INTO big VALUES ");
				// Each round inserts 1500 rows in one statement; the second round continues the
				// numbering at 1500 so the read-back order can be checked row by row.
				for (int i = round * 1500; i < round * 1500 + 1500; i++)
					sql.append(i % 1500 > 0 ? "," : "").append("('row").append(i).append("', ").append(i).append(", ").append(-i).append(')');
				assertEquals(1500, update(c, sql.toString()));
			}
			List<String> rows = query(c, "SELECT * FROM big");
			assertEquals(3000, rows.size());
			for (int i = 0; i < rows.size(); i++)
				assertEquals("row" + i + "|" + (double) i + "|" + (double) -i, rows.get(i));
			// The 3000 rows need the 12 slots of the mix page plus 158 data pages, since 12 + 158
			// × 19 = 3014 while 157 pages would hold only 2995.
			assertEquals(rows, parso(file));
		}
		// The header, the mix page with room for 12 rows, then 158 data pages of 19 rows
		assertEquals(8192 + 159 * 4096, Files.size(file));
	}

	@Test
	void insertIntoACopyOfTheSasFileKeepsItReadable() throws Exception {
		Files.copy(DATA.resolve("iris.sas7bdat"), dir.resolve("iris.sas7bdat"));
		Files.copy(DATA.resolve("sub/copy.sas7bdat"), dir.resolve("rs.sas7bdat"));
		try (Connection c = connect(dir, "")) {
			// Counts this process's open file descriptors on Linux, so the count after the failed
			// insert shows that the file opened for it was closed again.
			int open = new File("/proc/self/fd").list().length;
			assertEquals("The first page must be mix type",
					assertThrows(SQLException.class, () -> update(c, "INSERT INTO rs (Species) VALUES ('x')")).getMessage());
			assertEquals(open, new File("/proc/self/fd").list().length);
			assertEquals(1, update(c, "INSERT INTO iris (Species, Petal_Width) VALUES ('new', 9.5)"));
			List<String> rows = query(c, "SELECT * FROM iris");
			assertEquals(151, rows.size());
			// Columns left out of the insert read as null, and the new row comes last.
			assertEquals("null|null|null|9.5|new", rows.get(150));
			assertEquals(rows, parso(dir.resolve("iris.sas7bdat")));
		}
	}

	@Test
	void dropsTables() throws Exception {
		try (Connection c = connect(dir, "")) {
			update(c, "CREATE TABLE d (a int)");
			update(c, "DROP TABLE d");
			assertFalse(Files.exists(dir.resolve("d.sas7bdat")));
			// IF EXISTS turns dropping a missing table into a no-op, while a plain DROP of it
			// fails.
			update(c, "DROP TABLE IF EXISTS d");
			assertThrows(SQLException.class, () -> update(c, "DROP TABLE d"));
		}
	}
}
