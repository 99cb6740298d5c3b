/*
 * Answers JDBC metadata queries for SAS data sets. Catalogs, schemas and columns come from the
 * connection's handler and tables and views come from its DataContext. The results are filtered
 * with DataUtil.like against the caller's patterns and become rows of a BaseResultSet built by
 * result(), which reads its columns from a space-separated spec. Index, key, function, privilege
 * and procedure lists still call the handler, which can fail, but return no rows. The other
 * methods give fixed capability answers or throw the connection's unsupported error.
 */
package cdata.jdbc.sasdatasets;

import EllaBex.ColumnDef;
import EllaBex.ConnectionHandler;
import EllaBex.DataContext;
import EllaBex.DataUtil;
import EllaBex.QueryExecution;
import EllaBex.ResultColumn;
import EllaBex.SchemaInfo;
import EllaBex.TableDef;
import EllaBex.TableInfo;
import EllaBex.BaseConnection;
import EllaBex.BaseResultSet;

import java.sql.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class SASDataSetsDatabaseMetaData implements DatabaseMetaData {

	/**
	 * These are the only table types reported; getTables and getColumns walk them in this order,
	 * so tables come before views.
	 */
	private static final String TABLE = "TABLE", VIEW = "VIEW";

	/**
	 * Returned by getConnection and passed to every result set built here.
	 */
	private final BaseConnection connection;
	/**
	 * Read once at construction; it supplies the table and view lists and the URI used by getURL.
	 */
	private final DataContext context;
	/**
	 * Supplies catalogs, schemas and columns, and is called for the lists that come back empty.
	 */
	private final ConnectionHandler handler;

	public SASDataSetsDatabaseMetaData(BaseConnection connection) {
		this.connection = connection;
		this.context = connection.getContext();
		this.handler = connection.getHandler();
	}

	/**
	 * Shared by the listings that are not offered and by unwrap when the interface does not match.
	 */
	private static SQLException unsupported() { return BaseConnection.unsupported(); }

	/**
	 * Columns are given as "NAME" (VARCHAR) or "NAME:TYPE" with a JDBCType name, split on spaces.
	 */
	private ResultSet result(String columns, List<Object[]> rows) {
		// Example: "TABLE_SCHEM TABLE_CATALOG" gives two VARCHAR columns, and "DATA_TYPE:INTEGER"
		// gives an INTEGER column named DATA_TYPE. A type name JDBCType does not know makes
		// valueOf throw IllegalArgumentException.
		String[] names = columns.split(" ");
		ResultColumn[] cols = new ResultColumn[names.length];
		for (int i = 0; i < names.length; i++) {
			String[] part = names[i].split(":");
			// Columns are numbered from 0 in spec order, so each row must list its values in that
			// same order.
			cols[i] = ResultColumn.create(i, part[0], part.length > 1 ? JDBCType.valueOf(part[1]).getVendorTypeNumber() : Types.VARCHAR);
		}
		return new BaseResultSet(null, connection, new QueryExecution(cols, rows));
	}

	/**
	 * For lists the handler has nothing to show: its answer is asked for (a null or empty one
	 * means none) and the result has the standard columns and no rows.
	 */
	private ResultSet none(Callable<?> call, String columns) throws SQLException {
		try {
			// The answer is ignored; the call only runs so that a handler failure reaches the
			// caller as an SQLException.
			call.call();
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
		return result(columns, null);
	}

	/**
	 * Tables or views whose names match the pattern, in a schema matching schemaPattern.
	 */
	private List<TableDef> tables(String catalog, String schemaPattern, String pattern, String type) throws Exception {
		List<TableDef> list = new ArrayList<TableDef>();
		// The context gets a null schema, so tables from every schema come back and schemaPattern
		// is applied below. The catalog and name pattern are passed on unchanged.
		for (TableDef t : TABLE.equals(type) ? context.getTables(catalog, null, pattern) : context.getViews(catalog, null, pattern)) {
			// How a null pattern matches is up to DataUtil.like.
			if (DataUtil.like(schemaPattern, t.getSchema()))
				list.add(t);
		}
		return list;
	}

	public ResultSet getCatalogs() throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			// Each SchemaInfo becomes a one-column row holding its name.
			for (SchemaInfo s : handler.getCatalogs())
				rows.add(new Object[] { s.getName() });
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
		return result("TABLE_CAT", rows);
	}

	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			// The handler is asked only by catalog; the schema pattern is matched here.
			for (TableInfo t : handler.getSchemas(catalog)) {
				if (DataUtil.like(schemaPattern, t.getSchema()))
					rows.add(new Object[] { t.getSchema(), t.getCatalog() });
			}
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
		return result("TABLE_SCHEM TABLE_CATALOG", rows);
	}

	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			// A null types array keeps both kinds. Otherwise a kind is kept when any entry equals
			// it ignoring case, so {"table"} lists only tables and {"SYSTEM TABLE"} lists nothing.
			for (String type : new String[] { TABLE, VIEW }) {
				if (types != null && !Arrays.stream(types).anyMatch(type::equalsIgnoreCase))
					continue;
				for (TableDef t : tables(catalog, schemaPattern, tableNamePattern, type))
					rows.add(new Object[] { t.getCatalog(), t.getSchema(), t.getName(), type, null, null, null, null, null, null });
			}
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
		return result("TABLE_CAT TABLE_SCHEM TABLE_NAME TABLE_TYPE REMARKS TYPE_CAT TYPE_SCHEM TYPE_NAME SELF_REFERENCING_COL_NAME REF_GENERATION", rows);
	}

	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			// Unlike getTables there is no types filter, so columns of tables and then views are
			// listed.
			for (String type : new String[] { TABLE, VIEW }) {
				for (TableDef t : tables(catalog, schemaPattern, tableNamePattern, type)) {
					// The handler is asked with the table's own catalog, schema and name, not the
					// caller's patterns. The column pattern is then matched here.
					for (ColumnDef col : handler.getColumns(t.getCatalog(), t.getSchema(), t.getName(), null)) {
						if (DataUtil.like(columnNamePattern, col.getColumnName()))
							rows.add(new Object[] { t.getCatalog(), t.getSchema(), t.getName(), col.getColumnName(), col.getDataType(),
									col.getTypeName(), col.getPrecision(), null, col.getScale(), 10, col.isNullable() ? columnNullable : columnNoNulls,
									null, null, null, null, col.getDataType() == Types.VARCHAR ? col.getPrecision() : null, col.getOrdinal() + 1,
									col.isNullable() ? "YES" : "NO", null, null, null, null, "NO", "NO" });
					}
				}
			}
		} catch (Exception e) {
			throw BaseConnection.error(e);
		}
		// Each row above must hold 24 values in exactly this order; the INTEGER and SMALLINT
		// suffixes set the reported column types.
		return result("TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME DATA_TYPE:INTEGER TYPE_NAME COLUMN_SIZE:INTEGER BUFFER_LENGTH:INTEGER"
				+ " DECIMAL_DIGITS:INTEGER NUM_PREC_RADIX:INTEGER NULLABLE:INTEGER REMARKS COLUMN_DEF SQL_DATA_TYPE:INTEGER SQL_DATETIME_SUB:INTEGER"
				+ " CHAR_OCTET_LENGTH:INTEGER ORDINAL_POSITION:INTEGER IS_NULLABLE SCOPE_CATALOG SCOPE_SCHEMA SCOPE_TABLE SOURCE_DATA_TYPE:SMALLINT"
				+ " IS_AUTOINCREMENT IS_GENERATEDCOLUMN", rows);
	}

	public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
		// The handler's index answer is discarded, so the result always has the 13 standard index
		// columns and no rows.
		return none(() -> handler.getIndexes(catalog, schema, table, 0), "TABLE_CAT TABLE_SCHEM TABLE_NAME NON_UNIQUE:BOOLEAN INDEX_QUALIFIER INDEX_NAME"
				+ " TYPE:SMALLINT ORDINAL_POSITION:SMALLINT COLUMN_NAME ASC_OR_DESC CARDINALITY:BIGINT PAGES:BIGINT FILTER_CONDITION");
	}

	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		// The result is empty with the six primary-key columns, returned only after the handler
		// call has had its chance to fail.
		return none(() -> handler.getPrimaryKeys(catalog, schema, table), "TABLE_CAT TABLE_SCHEM TABLE_NAME COLUMN_NAME KEY_SEQ:SMALLINT PK_NAME");
	}

	public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
		// The result is an empty function list after the handler call.
		return none(() -> handler.getFunctions(catalog, schemaPattern, functionNamePattern), "FUNCTION_CAT FUNCTION_SCHEM FUNCTION_NAME REMARKS FUNCTION_TYPE:SMALLINT SPECIFIC_NAME");
	}

	public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
		// The result is an empty privilege list after the handler call.
		return none(() -> handler.getPrivileges(catalog, schemaPattern, tableNamePattern), "TABLE_CAT TABLE_SCHEM TABLE_NAME GRANTOR GRANTEE PRIVILEGE IS_GRANTABLE");
	}

	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
		// The result is an empty procedure list after the handler call; the RESERVED columns keep
		// the standard layout.
		return none(() -> handler.getProcedures(catalog, schemaPattern, procedureNamePattern), "PROCEDURE_CAT PROCEDURE_SCHEM PROCEDURE_NAME RESERVED1 RESERVED2 RESERVED3 REMARKS"
				+ " PROCEDURE_TYPE:SMALLINT SPECIFIC_NAME");
	}

	/**
	 * Passes a null catalog and a null pattern to the two-argument form.
	 */
	public ResultSet getSchemas() throws SQLException { return getSchemas(null, null); }
	/**
	 * Two fixed rows, TABLE then VIEW, the only types getTables recognizes.
	 */
	public ResultSet getTableTypes() { return result("TABLE_TYPE", Arrays.asList(new Object[] { TABLE }, new Object[] { VIEW })); }
	public Connection getConnection() { return connection; }
	/**
	 * Only the URI connection property is put back into the URL; any other properties are left
	 * out.
	 */
	public String getURL() { return "jdbc:sasdatasets:URI=" + context.getProperty("URI"); }
	public String getDatabaseProductName() { return "SASDataSets"; }
	public String getDatabaseProductVersion() { return "1.0"; }
	public String getDriverName() { return "SASDataSets JDBC Driver"; }
	public String getDriverVersion() { return "1.0"; }
	public int getDriverMajorVersion() { return 1; }
	public int getDatabaseMajorVersion() { return 1; }
	public int getJDBCMajorVersion() { return 4; }
	public int getJDBCMinorVersion() { return 3; }
	/**
	 * Identifiers are quoted with double quotes.
	 */
	public String getIdentifierQuoteString() { return "\""; }
	public String getCatalogSeparator() { return "."; }
	public String getCatalogTerm() { return "catalog"; }
	public String getSchemaTerm() { return "schema"; }
	public String getProcedureTerm() { return "procedure"; }
	/**
	 * These are the only functions advertised; the numeric, string and system lists are empty.
	 */
	public String getTimeDateFunctions() { return "DATENAME,DATETIMEFROMPARTS"; }
	/**
	 * This is the reported limit for table names; column names get the same 32.
	 */
	public int getMaxTableNameLength() { return 32; }
	public int getMaxColumnNameLength() { return 32; }
	/**
	 * There are no transactions: NONE is the default and the only level
	 * supportsTransactionIsolationLevel accepts.
	 */
	public int getDefaultTransactionIsolation() { return Connection.TRANSACTION_NONE; }
	/**
	 * This is the default holdability the connection's overloads use and the only one
	 * supportsResultSetHoldability accepts.
	 */
	public int getResultSetHoldability() { return ResultSet.CLOSE_CURSORS_AT_COMMIT; }
	/**
	 * SQLSTATE codes are said to follow the SQL standard convention.
	 */
	public int getSQLStateType() { return sqlStateSQL; }
	public RowIdLifetime getRowIdLifetime() { return RowIdLifetime.ROWID_UNSUPPORTED; }
	public boolean allTablesAreSelectable() { return true; }
	public boolean storesMixedCaseIdentifiers() { return true; }
	public boolean supportsColumnAliasing() { return true; }
	public boolean supportsBatchUpdates() { return true; }
	/**
	 * The data is reported as local files, one per table.
	 */
	public boolean usesLocalFiles() { return true; }
	public boolean usesLocalFilePerTable() { return true; }
	/**
	 * Only forward-only, read-only result sets are claimed, matching the connection's defaults.
	 */
	public boolean supportsResultSetType(int type) { return type == ResultSet.TYPE_FORWARD_ONLY; }
	public boolean supportsResultSetConcurrency(int type, int concurrency) { return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY; }
	public boolean supportsResultSetHoldability(int holdability) { return holdability == ResultSet.CLOSE_CURSORS_AT_COMMIT; }
	public boolean supportsTransactionIsolationLevel(int level) { return level == Connection.TRANSACTION_NONE; }
	/**
	 * Unwraps only to a type this object already is; any other request throws the unsupported
	 * error.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException { if (iface.isInstance(this)) return iface.cast(this); throw unsupported(); }
	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
	public boolean allProceduresAreCallable() { return false; }
	public boolean autoCommitFailureClosesAllResultSets() { return false; }
	public boolean dataDefinitionCausesTransactionCommit() { return false; }
	public boolean dataDefinitionIgnoredInTransactions() { return false; }
	public boolean deletesAreDetected(int type) { return false; }
	public boolean doesMaxRowSizeIncludeBlobs() { return false; }
	public boolean generatedKeyAlwaysReturned() { return false; }
	/**
	 * Listings with no source here throw the unsupported error instead of returning an empty
	 * result.
	 */
	public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { throw unsupported(); }
	public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { throw unsupported(); }
	public ResultSet getClientInfoProperties() throws SQLException { throw unsupported(); }
	public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { throw unsupported(); }
	public ResultSet getCrossReference(String a, String b, String c, String d, String e, String f) throws SQLException { throw unsupported(); }
	public int getDatabaseMinorVersion() { return 0; }
	public int getDriverMinorVersion() { return 0; }
	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException { throw unsupported(); }
	public String getExtraNameCharacters() { return ""; }
	public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { throw unsupported(); }
	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException { throw unsupported(); }
	/**
	 * In JDBC a limit of zero means there is no limit or it is not known; the same holds for every
	 * getMax method below.
	 */
	public int getMaxBinaryLiteralLength() { return 0; }
	public int getMaxCatalogNameLength() { return 0; }
	public int getMaxCharLiteralLength() { return 0; }
	public int getMaxColumnsInGroupBy() { return 0; }
	public int getMaxColumnsInIndex() { return 0; }
	public int getMaxColumnsInOrderBy() { return 0; }
	public int getMaxColumnsInSelect() { return 0; }
	public int getMaxColumnsInTable() { return 0; }
	public int getMaxConnections() { return 0; }
	public int getMaxCursorNameLength() { return 0; }
	public int getMaxIndexLength() { return 0; }
	public int getMaxProcedureNameLength() { return 0; }
	public int getMaxRowSize() { return 0; }
	public int getMaxSchemaNameLength() { return 0; }
	public int getMaxStatementLength() { return 0; }
	public int getMaxStatements() { return 0; }
	public int getMaxTablesInSelect() { return 0; }
	public int getMaxUserNameLength() { return 0; }
	/**
	 * Empty: no numeric functions are advertised.
	 */
	public String getNumericFunctions() { return ""; }
	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException { throw unsupported(); }
	public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { throw unsupported(); }
	public String getSQLKeywords() { return ""; }
	/**
	 * Empty: no escape string is advertised for the pattern arguments.
	 */
	public String getSearchStringEscape() { return ""; }
	public String getStringFunctions() { return ""; }
	public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw unsupported(); }
	public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException { throw unsupported(); }
	public String getSystemFunctions() { return ""; }
	public ResultSet getTypeInfo() throws SQLException { throw unsupported(); }
	public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException { throw unsupported(); }
	/**
	 * No user name is reported; it is always empty.
	 */
	public String getUserName() { return ""; }
	public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException { throw unsupported(); }
	public boolean insertsAreDetected(int type) { return false; }
	public boolean isCatalogAtStart() { return false; }
	/**
	 * The data is reported as writable.
	 */
	public boolean isReadOnly() { return false; }
	public boolean locatorsUpdateCopy() { return false; }
	public boolean nullPlusNonNullIsNull() { return false; }
	public boolean nullsAreSortedAtEnd() { return false; }
	public boolean nullsAreSortedAtStart() { return false; }
	public boolean nullsAreSortedHigh() { return false; }
	public boolean nullsAreSortedLow() { return false; }
	public boolean othersDeletesAreVisible(int type) { return false; }
	public boolean othersInsertsAreVisible(int type) { return false; }
	public boolean othersUpdatesAreVisible(int type) { return false; }
	public boolean ownDeletesAreVisible(int type) { return false; }
	public boolean ownInsertsAreVisible(int type) { return false; }
	public boolean ownUpdatesAreVisible(int type) { return false; }
	public boolean storesLowerCaseIdentifiers() { return false; }
	public boolean storesLowerCaseQuotedIdentifiers() { return false; }
	public boolean storesMixedCaseQuotedIdentifiers() { return false; }
	public boolean storesUpperCaseIdentifiers() { return false; }
	public boolean storesUpperCaseQuotedIdentifiers() { return false; }
	/**
	 * From here on every SQL grammar level, join, subquery, grouping, union, cursor and
	 * transaction feature is reported as unsupported.
	 */
	public boolean supportsANSI92EntryLevelSQL() { return false; }
	public boolean supportsANSI92FullSQL() { return false; }
	public boolean supportsANSI92IntermediateSQL() { return false; }
	public boolean supportsAlterTableWithAddColumn() { return false; }
	public boolean supportsAlterTableWithDropColumn() { return false; }
	public boolean supportsCatalogsInDataManipulation() { return false; }
	public boolean supportsCatalogsInIndexDefinitions() { return false; }
	public boolean supportsCatalogsInPrivilegeDefinitions() { return false; }
	public boolean supportsCatalogsInProcedureCalls() { return false; }
	public boolean supportsCatalogsInTableDefinitions() { return false; }
	public boolean supportsConvert() { return false; }
	public boolean supportsConvert(int fromType, int toType) { return false; }
	public boolean supportsCoreSQLGrammar() { return false; }
	public boolean supportsCorrelatedSubqueries() { return false; }
	public boolean supportsDataDefinitionAndDataManipulationTransactions() { return false; }
	public boolean supportsDataManipulationTransactionsOnly() { return false; }
	public boolean supportsDifferentTableCorrelationNames() { return false; }
	public boolean supportsExpressionsInOrderBy() { return false; }
	public boolean supportsExtendedSQLGrammar() { return false; }
	public boolean supportsFullOuterJoins() { return false; }
	public boolean supportsGetGeneratedKeys() { return false; }
	public boolean supportsGroupBy() { return false; }
	public boolean supportsGroupByBeyondSelect() { return false; }
	public boolean supportsGroupByUnrelated() { return false; }
	public boolean supportsIntegrityEnhancementFacility() { return false; }
	public boolean supportsLikeEscapeClause() { return false; }
	public boolean supportsLimitedOuterJoins() { return false; }
	public boolean supportsMinimumSQLGrammar() { return false; }
	public boolean supportsMixedCaseIdentifiers() { return false; }
	public boolean supportsMixedCaseQuotedIdentifiers() { return false; }
	public boolean supportsMultipleOpenResults() { return false; }
	public boolean supportsMultipleResultSets() { return false; }
	public boolean supportsMultipleTransactions() { return false; }
	public boolean supportsNamedParameters() { return false; }
	public boolean supportsNonNullableColumns() { return false; }
	public boolean supportsOpenCursorsAcrossCommit() { return false; }
	public boolean supportsOpenCursorsAcrossRollback() { return false; }
	public boolean supportsOpenStatementsAcrossCommit() { return false; }
	public boolean supportsOpenStatementsAcrossRollback() { return false; }
	public boolean supportsOrderByUnrelated() { return false; }
	public boolean supportsOuterJoins() { return false; }
	public boolean supportsPositionedDelete() { return false; }
	public boolean supportsPositionedUpdate() { return false; }
	public boolean supportsSavepoints() { return false; }
	public boolean supportsSchemasInDataManipulation() { return false; }
	public boolean supportsSchemasInIndexDefinitions() { return false; }
	public boolean supportsSchemasInPrivilegeDefinitions() { return false; }
	public boolean supportsSchemasInProcedureCalls() { return false; }
	public boolean supportsSchemasInTableDefinitions() { return false; }
	public boolean supportsSelectForUpdate() { return false; }
	public boolean supportsStatementPooling() { return false; }
	public boolean supportsStoredFunctionsUsingCallSyntax() { return false; }
	public boolean supportsStoredProcedures() { return false; }
	public boolean supportsSubqueriesInComparisons() { return false; }
	public boolean supportsSubqueriesInExists() { return false; }
	public boolean supportsSubqueriesInIns() { return false; }
	public boolean supportsSubqueriesInQuantifieds() { return false; }
	public boolean supportsTableCorrelationNames() { return false; }
	/**
	 * This agrees with TRANSACTION_NONE above.
	 */
	public boolean supportsTransactions() { return false; }
	public boolean supportsUnion() { return false; }
	public boolean supportsUnionAll() { return false; }
	public boolean updatesAreDetected(int type) { return false; }
}
