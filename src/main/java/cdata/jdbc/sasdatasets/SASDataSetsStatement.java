/*
 * A Statement that relies wholly on BaseStatement, fixing one extra constructor argument at 2 and
 * passing the caller's type, concurrency and holdability through unchanged.
 */
package cdata.jdbc.sasdatasets;

import EllaBex.BaseConnection;
import EllaBex.BaseStatement;

import java.sql.SQLException;
import java.sql.Statement;

public class SASDataSetsStatement extends BaseStatement implements Statement {	

	public SASDataSetsStatement(BaseConnection connection, int type, int concurrency, int holdability) throws SQLException {
		super(connection,2,type, concurrency, holdability);
	}

}
