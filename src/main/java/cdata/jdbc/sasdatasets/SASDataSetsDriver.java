/*
 * A JDBC Driver for URLs that begin with jdbc:sasdatasets:, ignoring case. Loading the class
 * registers one instance with DriverManager. connect then merges the caller's properties with
 * Name=Value settings taken from the URL and opens a SASDataSetsConnection with them.
 */
package cdata.jdbc.sasdatasets;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class SASDataSetsDriver implements Driver {

	private static final String PREFIX = "jdbc:sasdatasets:";

	static {
		// This runs when the class is initialized; if registration fails, loading the class fails
		// with ExceptionInInitializerError.
		try {
			DriverManager.registerDriver(new SASDataSetsDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		// Only the prefix is compared, ignoring case, so "JDBC:SASDataSets:" is accepted and a
		// null URL is refused.
		return url != null && url.regionMatches(true, 0, PREFIX, 0, PREFIX.length());
	}

	/**
	 * The URL's Name=Value pairs, split on ';', win over the properties handed in.
	 */
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		Properties properties = new Properties();
		if (info != null)
			properties.putAll(info);
		// Example: "jdbc:sasdatasets:URI=/data;Charset=latin1" gives URI=/data and Charset=latin1.
		// A piece without '=' is skipped, and only the first '=' splits a piece, so a value may
		// itself contain '='.
		for (String pair : url.substring(PREFIX.length()).split(";")) {
			int eq = pair.indexOf('=');
			if (eq < 0)
				continue;
			String name = pair.substring(0, eq).trim();
			// Any existing key equal ignoring case is removed first, so "uri" from info and "URI"
			// from the URL don't both remain. The URL's spelling wins, and a later duplicate in
			// the URL replaces an earlier one.
			properties.keySet().removeIf(key -> name.equalsIgnoreCase(key.toString()));
			properties.setProperty(name, pair.substring(eq + 1).trim());
		}
		return new SASDataSetsConnection(properties);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
	public int getMajorVersion() { return 1; }
	public int getMinorVersion() { return 0; }
	public boolean jdbcCompliant() { return false; }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
