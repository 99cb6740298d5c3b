/*
 * Runs the driver against a file served over HTTP from a local server, and evaluates the DATENAME
 * and DATETIMEFROMPARTS SQL functions on a table created in a temporary folder. The server counts
 * its downloads so the tests can tell whether the driver fetched the file again or reused a kept
 * copy. Connection helpers and the data folder come from DriverJobsTest by static import.
 */
package EllaBex;

import static EllaBex.DriverJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.*;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RemoteAndFunctionsTest {

	@TempDir
	Path dir;

	/**
	 * Counts successful requests for the served file; each test gets a fresh instance, so it
	 * starts at 0.
	 */
	final AtomicInteger downloads = new AtomicInteger();

	HttpServer serve() throws Exception {
		// Port 0 lets the system pick a free port; only the path /iris.sas7bdat is served, and
		// anything else gets 404 with no body, which the length -1 signals.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		byte[] body = Files.readAllBytes(DATA.resolve("iris.sas7bdat"));
		server.createContext("/", exchange -> {
			boolean found = exchange.getRequestURI().getPath().equals("/iris.sas7bdat");
			if (found)
				downloads.incrementAndGet();
			exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
			exchange.getResponseBody().write(found ? body : new byte[0]);
			exchange.close();
		});
		server.start();
		return server;
	}

	String url(HttpServer server, String file) {
		// TemporaryLocalFolder and Location are appended as connection properties, so downloads
		// land in a dl folder under this test's temporary folder, where the tests look for them.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file + ";TemporaryLocalFolder=dl;Location=" + dir;
	}

	@Test
	void readsARemoteFileAsAView() throws Exception {
		HttpServer server = serve();
		try (Connection c = DriverManager.getConnection("jdbc:sasdatasets:URI=" + url(server, "iris.sas7bdat"))) {
			DatabaseMetaData meta = c.getMetaData();
			ResultSet rs = meta.getTables(null, null, "%", null);
			assertTrue(rs.next());
			// A remote file is reported as a VIEW, so asking only for TABLE types returns nothing.
			assertEquals("iris:VIEW", rs.getString("TABLE_NAME") + ":" + rs.getString("TABLE_TYPE"));
			assertFalse(rs.next());
			assertEquals(0, rows(meta.getTables(null, null, "%", new String[] { "TABLE" })).size());
			assertEquals(List.of("5.1|3.5|1.4|0.2|setosa", "4.9|3.0|1.4|0.2|setosa"), query(c, "SELECT * FROM iris LIMIT 2"));
			assertTrue(c.isValid(5));
			// By default the downloaded copy is removed after use and fetched again for later
			// work, hence at least two downloads and no file left in dl.
			assertFalse(Files.exists(dir.resolve("dl/iris.sas7bdat")));
			assertTrue(downloads.get() >= 2);
		} finally {
			server.stop(0);
		}
	}

	@Test
	void keepsTheDownloadWhenToldNotToDelete() throws Exception {
		HttpServer server = serve();
		// With DeleteDownloadedFiles=false the copy stays in dl, and two queries share a single
		// download.
		try (Connection c = DriverManager.getConnection("jdbc:sasdatasets:URI=" + url(server, "iris.sas7bdat") + ";DeleteDownloadedFiles=false")) {
			assertEquals(2, query(c, "SELECT Species FROM iris LIMIT 2").size());
			assertEquals(1, query(c, "SELECT Species FROM iris LIMIT 1").size());
			assertTrue(Files.exists(dir.resolve("dl/iris.sas7bdat")));
			assertEquals(1, downloads.get());
		} finally {
			server.stop(0);
		}
	}

	@Test
	void aMissingRemoteFileIsAnError() throws Exception {
		HttpServer server = serve();
		try (Connection c = DriverManager.getConnection("jdbc:sasdatasets:URI=" + url(server, "gone.sas7bdat"))) {
			SQLException e = assertThrows(SQLException.class, () -> query(c, "SELECT * FROM gone"));
			// The error message must name the missing remote file.
			assertTrue(e.getMessage().contains("gone.sas7bdat"), e.getMessage());
		} finally {
			server.stop(0);
		}
	}

	@Test
	void evaluatesDateFunctionsPerRow() throws Exception {
		try (Connection c = connect(dir, "")) {
			update(c, "CREATE TABLE f (day date)");
			update(c, "INSERT INTO f VALUES ('2024-08-15'), (NULL)");
			// The test date falls on a Thursday in a leap year: 31+29+31+30+31+30+31 = 213 days
			// before August, plus 15, gives day 228, in quarter 3 and week 33. A NULL date gives
			// null for every part, and the date part is accepted both as a bare word and quoted,
			// with the function name in lower case too.
			assertEquals(List.of("August|Thursday|228|3|33", "null|null|null|null|null"), query(c,
					"SELECT DATENAME(month, day), datename('weekday', day), DATENAME('dy', day), DATENAME('quarter', day), DATENAME('week', day) FROM f"));
			try (Statement s = c.createStatement()) {
				// The seventh argument is milliseconds, so 500 shows as .5, and the result column
				// is typed TIMESTAMP.
				ResultSet rs = s.executeQuery("SELECT DATETIMEFROMPARTS(2024, 8, 15, 13, 45, 30, 500) AS ts FROM f LIMIT 1");
				assertEquals(Types.TIMESTAMP, rs.getMetaData().getColumnType(1));
				assertEquals(List.of("2024-08-15 13:45:30.5"), rows(rs));
			}
		}
	}

	@Test
	void functionErrorsReachTheCaller() throws Exception {
		try (Connection c = connect(dir, "")) {
			update(c, "CREATE TABLE f (day date)");
			update(c, "INSERT INTO f VALUES ('2024-08-15')");
			// Each pair holds an expression and a fragment that the SQLException message must
			// contain; DATENAME with a single argument must at least name the function.
			String[][] cases = { { "DATENAME('fortnight', day)", "Invalid date-part string." },
					{ "DATENAME('tz', day)", "TZoffset is not yet supported." }, { "DATENAME(NULL, day)", "The date part cannot be null." },
					{ "DATETIMEFROMPARTS(2024, 13, 1, 0, 0, 0, 0)", "Month is not a valid value." }, { "DATENAME('month')", "DATENAME" } };
			for (String[] t : cases) {
				SQLException e = assertThrows(SQLException.class, () -> query(c, "SELECT " + t[0] + " FROM f"));
				assertTrue(e.getMessage().contains(t[1]), e.getMessage());
			}
		}
	}
}
