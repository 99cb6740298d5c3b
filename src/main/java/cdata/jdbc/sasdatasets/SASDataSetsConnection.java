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

	private SASDataSetsConnection(DataContext context) throws SQLException {
		super(context, new SasDataSource(context));
	}

	public Statement createStatement() throws SQLException { return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
	public Statement createStatement(int a, int b) throws SQLException { return createStatement(a, b, ResultSet.CLOSE_CURSORS_AT_COMMIT); }
	public Statement createStatement(int a, int b, int c) throws SQLException { return new SASDataSetsStatement(this, a, b, c); }
	public PreparedStatement prepareStatement(String a) throws SQLException { return prepareStatement(a, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
	public PreparedStatement prepareStatement(String a, int b, int c) throws SQLException { return prepareStatement(a, b, c, ResultSet.CLOSE_CURSORS_AT_COMMIT); }
	public PreparedStatement prepareStatement(String a, int b, int c, int d) throws SQLException { return new SASDataSetsPreparedStatement(this, a, b, c, d); }
	public DatabaseMetaData getMetaData() { return new SASDataSetsDatabaseMetaData(this); }
}
