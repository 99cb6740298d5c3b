/*
 * A result set type that adds no behaviour of its own: its package-private constructor passes the
 * statement and connection straight to BaseResultSet.
 */
package cdata.jdbc.sasdatasets;

import EllaBex.BaseConnection;
import EllaBex.StatementCore;
import EllaBex.BaseResultSet;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SASDataSetsSPResultSet extends BaseResultSet implements ResultSet {
	
	SASDataSetsSPResultSet(StatementCore statement, BaseConnection connection) throws SQLException {
		super(statement, connection);
	}

}
