/*
 * Exercises the sasdatasets JDBC driver against the sample folder under src/test/resources/data,
 * covering connecting, reading DatabaseMetaData and running SELECT queries. The static helpers
 * connect, rows, query, update and parso are shared with the other test classes through static
 * import. Every expected row is written in the "|"-joined text that rows and parso produce, so a
 * change to that format has to be made in both helpers at once.
 */
package EllaBex;

import static org.junit.jupiter.api.Assertions.*;

import com.epam.parso.impl.SasFileReaderImpl;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.*;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DriverJobsTest {

	/**
	 * Made absolute up front so the URI handed to the driver is a full path whatever the working
	 * directory is.
	 */
	static final Path DATA = Paths.get("src/test/resources/data").toAbsolutePath();

	@TempDir
	Path dir;

	/**
	 * The more argument is appended straight after the URI, so extra properties must start with
	 * their own ";" separator, as in ";DeleteDownloadedFiles=false".
	 */
	static Connection connect(Object uri, String more) throws SQLException {
		return DriverManager.getConnection("jdbc:sasdatasets:URI=" + uri + more);
	}

	/**
	 * Joins each row's columns with "|" using getObject, so a SQL NULL shows as "null" and numbers
	 * keep their Java text such as "5.1"; column indexes run from 1 as JDBC requires, and the
	 * result set is read to the end but not closed.
	 */
	static List<String> rows(ResultSet rs) throws SQLException {
		List<String> rows = new ArrayList<String>();
		int n = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			StringBuilder row = new StringBuilder();
			for (int i = 1; i <= n; i++)
				row.append(i > 1 ? "|" : "").append(rs.getObject(i));
			rows.add(row.toString());
		}
		return rows;
	}

	static List<String> query(Connection c, String sql) throws SQLException {
		try (Statement s = c.createStatement()) {
			return rows(s.executeQuery(sql));
		}
	}

	static int update(Connection c, String sql) throws SQLException {
		try (Statement s = c.createStatement()) {
			return s.executeUpdate(sql);
		}
	}

	/**
	 * Reads a file with the Parso library instead of the driver; Long cells are turned into Double
	 * so that a stored 7 prints as "7.0" and the list can be compared directly with what rows
	 * gives.
	 */
	static List<String> parso(Path file) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (FileInputStream in = new FileInputStream(file.toFile())) {
			Object[] row;
			SasFileReaderImpl reader = new SasFileReaderImpl(in);
			while ((row = reader.readNext()) != null) {
				StringBuilder text = new StringBuilder();
				for (int i = 0; i < row.length; i++)
					text.append(i > 0 ? "|" : "").append(row[i] instanceof Long ? (Object) ((Long) row[i]).doubleValue() : row[i]);
				rows.add(text.toString());
			}
		}
		return rows;
	}

	@Test
	void connectsToAFolderAndRefusesAUriThatNamesNone() throws Exception {
		try (Connection c = connect(DATA, "")) {
			assertTrue(c.isValid(5));
		}
		// A folder URI that does not exist fails when connecting, not at the first query.
		SQLException e = assertThrows(SQLException.class, () -> connect(DATA.resolve("missing"), ""));
		assertEquals("Cannot find a valid path from the URI property.", e.getMessage());
	}

	@Test
	void isValidIsFalseWhenATableCannotOpen() throws Exception {
		// 2048 zero bytes make a file with the table extension that cannot be opened, so isValid
		// must report false rather than throw.
		Files.write(dir.resolve("broken.sas7bdat"), new byte[2048]);
		try (Connection c = connect(dir, "")) {
			assertFalse(c.isValid(5));
		}
	}

	@Test
	void listsCatalogsSchemasAndTables() throws Exception {
		try (Connection c = connect(DATA, "")) {
			DatabaseMetaData meta = c.getMetaData();
			assertEquals(List.of("SASDataSets"), rows(meta.getCatalogs()));
			assertEquals(List.of("SASDataSets|SASDataSets"), rows(meta.getSchemas()));
			List<String> tables = new ArrayList<String>();
			// The file sub/copy.sas7bdat in a subfolder is listed as sub_copy next to iris.
			ResultSet rs = meta.getTables(null, null, "%", null);
			while (rs.next())
				tables.add(rs.getString("TABLE_NAME") + ":" + rs.getString("TABLE_TYPE"));
			tables.sort(null);
			assertEquals(List.of("iris:TABLE", "sub_copy:TABLE"), tables);
			// "_" matches a single character, so "sub_cop_" finds sub_copy; a pattern with no
			// wildcard such as "ir" must match the whole name, and local files are not reported as
			// VIEW.
			assertEquals(1, rows(meta.getTables(null, null, "sub_cop_", new String[] { "TABLE" })).size());
			assertEquals(0, rows(meta.getTables(null, null, "ir", null)).size());
			assertEquals(0, rows(meta.getTables(null, null, "%", new String[] { "VIEW" })).size());
		}
	}

	@Test
	void emptyMetadataAnswers() throws Exception {
		try (Connection c = connect(DATA, "")) {
			DatabaseMetaData meta = c.getMetaData();
			for (ResultSet rs : new ResultSet[] { meta.getIndexInfo(null, null, "iris", false, false),
					meta.getPrimaryKeys(null, null, "iris"), meta.getFunctions(null, null, "%"),
					meta.getTablePrivileges(null, null, "%"), meta.getProcedures(null, null, "%") })
				assertFalse(rs.next());
		}
	}

	@Test
	void describesColumns() throws Exception {
		try (Connection c = connect(DATA, "")) {
			List<String> columns = new ArrayList<String>();
			// The JDBC type codes expected are 8 for Types.DOUBLE and 12 for Types.VARCHAR, with
			// ordinal positions counted from 1.
			ResultSet rs = c.getMetaData().getColumns(null, null, "iris", "%");
			while (rs.next())
				columns.add(rs.getString("COLUMN_NAME") + ":" + rs.getString("TYPE_NAME") + ":" + rs.getInt("DATA_TYPE")
						+ ":" + rs.getInt("ORDINAL_POSITION"));
			assertEquals(List.of("Sepal_Length:DOUBLE:8:1", "Sepal_Width:DOUBLE:8:2", "Petal_Length:DOUBLE:8:3",
					"Petal_Width:DOUBLE:8:4", "Species:VARCHAR:12:5"), columns);
		}
		// A table written with no columns can be created, but the driver refuses to open it when
		// it is queried.
		SasFileWriter writer = new SasFileWriter(ByteStream.open(dir.resolve("empty.sas7bdat").toString(), "rw"));
		writer.createTable("empty", new ColumnInfo[0]);
		writer.close();
		try (Connection c = connect(dir, "")) {
			SQLException e = assertThrows(SQLException.class, () -> query(c, "SELECT * FROM empty"));
			assertTrue(e.getMessage().contains("The table empty with 0 columns cannot be opened."), e.getMessage());
		}
	}

	@Test
	void selectsRowsWithAliasesLimitAndOffset() throws Exception {
		try (Connection c = connect(DATA, "")) {
			List<String> all = query(c, "SELECT * FROM iris");
			assertEquals(150, all.size());
			assertEquals("5.1|3.5|1.4|0.2|setosa", all.get(0));
			// Table names match without regard to case and a trailing semicolon is accepted;
			// sub_copy holds the same 150 rows as iris.
			assertEquals(all, query(c, "select * from SUB_COPY;"));
			assertEquals(all.subList(100, 110), query(c, "SELECT * FROM sub_copy LIMIT 10 OFFSET 100"));
			try (Statement s = c.createStatement()) {
				// With 150 rows, OFFSET 148 leaves only rows 148 and 149, so LIMIT 3 yields two;
				// the alias s becomes the column label while the unaliased column keeps its own
				// name.
				ResultSet rs = s.executeQuery("SELECT Species AS s, Petal_Width FROM iris LIMIT 3 OFFSET 148");
				assertEquals("s", rs.getMetaData().getColumnLabel(1));
				assertEquals("Petal_Width", rs.getMetaData().getColumnLabel(2));
				assertEquals(List.of("virgin|2.3", "virgin|1.8"), rows(rs));
			}
			// An offset equal to the row count gives an empty result, not an error.
			assertEquals(List.of(), query(c, "SELECT Species FROM iris OFFSET 150"));
			assertEquals(List.of("setosa|5.1"), query(c, "SELECT Species, Sepal_Length FROM iris LIMIT 1"));
			// A star after a named column expands to all five columns, giving six values per row.
			assertEquals(List.of("setosa|5.1|3.5|1.4|0.2|setosa"), query(c, "SELECT Species, * FROM iris LIMIT 1"));
			assertThrows(SQLException.class, () -> query(c, "SELECT nope FROM iris"));
			// WHERE clauses are not supported and raise SQLException.
			assertThrows(SQLException.class, () -> query(c, "SELECT * FROM iris WHERE Species = 'setosa'"));
		}
	}
}
