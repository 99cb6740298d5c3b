package cdata.jdbc.sasdatasets;

import EllaBex.dgc;
import EllaBex.gib;
import EllaBex.lgc;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SASDataSetsSPResultSet extends lgc implements ResultSet {
	
	/**
	 * Package-private constructor, so only code in cdata.jdbc.sasdatasets can create this result
	 * set.
	 */
	SASDataSetsSPResultSet(gib statement, dgc connection) throws SQLException {
		super(statement, connection);
	}

}
