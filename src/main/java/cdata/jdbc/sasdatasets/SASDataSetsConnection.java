/*
 * Opens a JDBC connection for SAS data sets. The connection properties become a DataContext, which
 * BaseConnection pairs with a SasDataSource, and the connection hands out this package's
 * statement, prepared statement and metadata objects. The shorter create and prepare overloads
 * fill in forward-only, read-only and close-at-commit defaults, then call the full forms.
 */
package cdata.jdbc.sasdatasets;

import EllaBex.DataContext;
import EllaBex.SasDataSource;
import EllaBex.BaseConnection;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class SASDataSetsConnection extends BaseConnection {

	public SASDataSetsConnection(Properties properties) throws SQLException {
		this(new DataContext(properties));
	}

	/**
	 * A private constructor lets one context reach both the superclass and the data source, since
	 * the super call could not build it and also name it twice.
	 */
	private SASDataSetsConnection(DataContext context) throws SQLException {
		super(context, new SasDataSource(context));
	}

	/**
	 * Each overload adds one default and calls the next, so only the three-argument form builds
	 * the statement.
	 */
	public Statement createStatement() throws SQLException { return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException { return createStatement(resultSetType, resultSetConcurrency, ResultSet.CLOSE_CURSORS_AT_COMMIT); }
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { return new SASDataSetsStatement(this, resultSetType, resultSetConcurrency, resultSetHoldability); }
	public PreparedStatement prepareStatement(String sql) throws SQLException { return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { return prepareStatement(sql, resultSetType, resultSetConcurrency, ResultSet.CLOSE_CURSORS_AT_COMMIT); }
	/**
	 * The prepared statement asks the handler to plan the SQL in its constructor, so bad SQL fails
	 * here, at prepareStatement.
	 */
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { return new SASDataSetsPreparedStatement(this, sql, resultSetType, resultSetConcurrency, resultSetHoldability); }
	/**
	 * Each call builds a new metadata object over this connection.
	 */
	public DatabaseMetaData getMetaData() { return new SASDataSetsDatabaseMetaData(this); }
}
