/*
 * Gives access to a data source: metadata lookups by catalog, schema and name pattern, preparing
 * and running plans, and connection and transaction control. DataContext calls getTables with one
 * type and a null pattern, then caches the result per type, catalog and schema. It calls
 * getColumns with a null catalog, schema and column pattern whenever it needs a table's columns,
 * so these lookups reach the handler on every call.
 */
package EllaBex;

public interface ConnectionHandler {

	ConnectionExtras getExtras() throws Exception;

	boolean supportsTransactions() throws Exception;

	SchemaInfo[] getCatalogs() throws Exception;

	TableInfo[] getSchemas(String catalogName) throws Exception;

	TableDef[] getTables(String catalogName, String schemaName, String tableNamePattern, String[] types) throws Exception;

	ColumnDef[] getColumns(String catalogName, String schemaName, String tableName, String columnNamePattern) throws Exception;

	ProcedureInfo[] getProcedures(String catalogName, String schemaName, String procedureNamePattern) throws Exception;

	IndexInfo[] getIndexes(String catalogName, String schemaName, String tableName, int options) throws Exception;

	KeyInfo[] getPrimaryKeys(String catalogName, String schemaName, String tableName) throws Exception;

	FunctionInfo[] getFunctions(String catalogName, String schemaName, String functionNamePattern) throws Exception;

	PrivilegeInfo[] getPrivileges(String catalogName, String schemaName, String tableName) throws Exception;

	/**
	 * The plan that prepare returns is what executeQuery, execute and closeQuery take.
	 */
	QueryPlan prepare(QueryRequest request) throws Exception;

	QueryResult executeQuery(QueryPlan plan) throws Exception;

	QueryExecution execute(QueryPlan plan, RowValues rowValues, int options) throws Exception;

	void testConnection() throws Exception;

	void open() throws Exception;

	void disconnect() throws Exception;

	void release() throws Exception;

	void setAutoCommit(boolean autoCommit) throws Exception;

	void commit() throws Exception;

	void rollback() throws Exception;

	void setIsolationLevel(int level) throws Exception;

	void closeQuery(QueryPlan plan) throws Exception;
}
