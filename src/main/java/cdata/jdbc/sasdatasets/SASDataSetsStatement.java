package cdata.jdbc.sasdatasets;

import EllaBex.dgc;
import EllaBex.mgc;

import java.sql.SQLException;
import java.sql.Statement;

public class SASDataSetsStatement extends mgc implements Statement {	

	public SASDataSetsStatement(dgc connection, int type, int concurrency, int holdability) throws SQLException {
		// Passes type, concurrency and holdability through unchanged; the fixed 2 is the only
		// value this class adds.
		super(connection,2,type, concurrency, holdability);
	}

}
