/*
 * Presents a folder of data files, or a single file at an HTTP or HTTPS address, as one catalog
 * and one schema in which each file is a table. open() must run first: it reads the URI property
 * and sets the source type, which table listing, path resolution and download cleanup all branch
 * on. Reads and writes go through SasFileReader and SasFileWriter, and remote files are first
 * copied to a local temporary folder. execute dispatches on the parsed statement node for select,
 * insert, create and drop, while bind queues parameter rows per query key until getRowFlags writes
 * them.
 */
package EllaBex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class SasDataSource implements ConnectionHandler, ConnectionExtras {

	/**
	 * The config cast to DataContext. It supplies properties, catalog and schema names, the type
	 * mapper and the metadata cache; a config of another class fails the cast in the constructor.
	 */
	private final DataContext connection;
	/**
	 * Set by open() from the URI property. It is a directory for local sources, or the file itself
	 * for HTTP and HTTPS, whose base name becomes the only table.
	 */
	private String uri;
	private boolean metadataLoaded;
	private String catalog;
	private String schema;
	/**
	 * Rows queued by bind, one PendingRows per query key. getRowFlags writes them and reset()
	 * empties the table.
	 */
	private Hashtable<QueryKey, PendingRows> pendingByKey;
	/**
	 * Counts bind calls across all keys and serves as the index of each queued row. reset() does
	 * not clear it.
	 */
	private int rowCount;
	/**
	 * Null until getRowFlags runs, then holds one entry per row written.
	 */
	private int[] flags;
	/**
	 * Stays LOCAL_FILE until open() resolves the real type.
	 */
	private SourceType connectionType = SourceType.LOCAL_FILE;

	public SasDataSource(ConnectionConfig config) {
		connection = (DataContext) config;
		pendingByKey = new Hashtable<QueryKey, PendingRows>();
		rowCount = 0;
		metadataLoaded = false;
	}

	@Override
	public ConnectionExtras getExtras() throws Exception {
		return null;
	}

	@Override
	public boolean supportsTransactions() throws Exception {
		return false;
	}

	/**
	 * Catalog and schema are fetched together on first use of either, then kept for the life of
	 * this object.
	 */
	private String getCatalog() {
		if (!this.metadataLoaded) {
			loadMetadata();
		}
		return this.catalog;
	}

	private String getSchema() {
		if (!this.metadataLoaded) {
			loadMetadata();
		}
		return this.schema;
	}

	private void loadMetadata() {
		this.catalog = this.connection.getCatalogName();
		this.schema = this.connection.getSchemaName();

		this.metadataLoaded = true;
	}

	@Override
	public SchemaInfo[] getCatalogs() throws Exception {
		return new SchemaInfo[] { new SchemaInfo(getCatalog(), null) };
	}

	@Override
	public TableInfo[] getSchemas(String catalogName) throws Exception {
		// A null or empty catalog name matches anything. Any other name must equal this catalog,
		// ignoring case, or the result is empty.
		if ((!(StringUtils.isEmpty(catalogName)))
				&& (!(StringUtils.equalsIgnoreCase(catalogName, getCatalog()))))
			return new TableInfo[0];
		return new TableInfo[] { new TableInfo(getCatalog(), getSchema(), null) };
	}

	@Override
	public TableDef[] getTables(String catalogName, String schemaName,
			String tableNamePattern, String[] types) throws Exception {
		if ((!(StringUtils.isEmpty(catalogName)))
				&& (!(StringUtils.equalsIgnoreCase(catalogName, getCatalog()))))
			return new TableDef[0];
		// Schema filtering follows the same rule as the catalog check above.
		if ((!(StringUtils.isEmpty(schemaName)))
				&& (!(StringUtils.equalsIgnoreCase(schemaName, getSchema()))))
			return new TableDef[0];
		List tables = new ArrayList();

		// A null type list asks for both tables and views.
		if (types == null)
			types = new String[] { "TABLE", "VIEW" };

		for (String type : types) {
			// Local folders report their files only as TABLE, and other known sources only as
			// VIEW. An UNKNOWN source matches neither and yields an empty array. For example, a
			// local folder asked for TABLE and VIEW lists its files once, under TABLE.
			boolean matches = ((this.connectionType == SourceType.LOCAL_FILE) && (StringUtils
					.equalsIgnoreCase("TABLE", type)))
					|| ((this.connectionType != SourceType.LOCAL_FILE) && (this.connectionType != SourceType.UNKNOWN) && (StringUtils
							.equalsIgnoreCase("VIEW", type)));

			if (matches) {
				tables = listFiles(type);
			}
		}

		return ((TableDef[]) tables.toArray(new TableDef[tables.size()]));
	}

	private List<TableDef> listFiles(String type) throws Exception {
		List tables = new ArrayList();

		// A web address names one file, so it becomes the single table, named by the base name of
		// the address.
		if ((this.connectionType == SourceType.HTTP)
				|| (this.connectionType == SourceType.HTTPS)) {
			// Properties are a flat key, value list. The other:uri value is read back by
			// getProperty when the table is opened, written to or dropped.
			ArrayList properties = new ArrayList(2);
			properties.add("other:uri");
			properties.add(this.uri);

			tables.add(new TableDef(getCatalog(), getSchema(),
					StringUtils.baseName(this.uri), type.toUpperCase(), "", "",
					false, properties));
		} else {
			Session session = SessionFactory.create();

			ConnectionInfo connectionInfo = new ConnectionBuilder(
					this.connection, this).build(null, null);

			// The prefix is joined to each listed path to rebuild a full address for that file.
			String uriPrefix = PathUtil.getUriPrefix(this.uri);

			PathUtil.configure(connectionInfo, session, this.connection);

			FileRequest fileRequest = new FileRequest(
					connectionInfo, session);

			FileOperation listing = FileServiceHolder.getService()
					.open(fileRequest);
			for (Iterator iterator = listing
					.list(new FileEntry(fileRequest.getSource(),
							fileRequest.getPath()))
					.iterator(); iterator.hasNext();) {
				FileEntry entry = (FileEntry) iterator.next();

				// Every file entry becomes a table; directories are skipped.
				if (entry.isFile()) {
					String path = entry.getPath();
					// The table name comes from the path relative to the listing root. For root
					// /data and file /data/sub/a.sas7bdat, the relative part sub/a.sas7bdat
					// becomes sub_a.sas7bdat before baseName is applied.
					int rootLength = fileRequest.getPath().length();
					String relativePath = path.substring(rootLength);
					if ((relativePath.startsWith("/"))
							|| (relativePath.startsWith(File.separator)))
						relativePath = relativePath.substring(1);

					relativePath = StringUtils.replace(relativePath, File.separator, "_");

					relativePath = StringUtils.replace(relativePath, "/", "_");

					ArrayList properties = new ArrayList(2);
					properties.add("other:uri");
					properties.add(uriPrefix + path);

					tables.add(new TableDef(getCatalog(), getSchema(),
							StringUtils.baseName(relativePath), type.toUpperCase(), "",
							"", false, properties));
				}
			}
			listing.close();

		}

		return tables;
	}

	@Override
	public ColumnDef[] getColumns(String catalogName, String schemaName,
			String tableName, String columnNamePattern) throws Exception {
		if ((!(StringUtils.isEmpty(catalogName)))
				&& (!(StringUtils.equalsIgnoreCase(catalogName, getCatalog()))))
			return new ColumnDef[0];
		if ((!(StringUtils.isEmpty(schemaName)))
				&& (!(StringUtils.equalsIgnoreCase(schemaName, getSchema()))))
			return new ColumnDef[0];

		// A missing table throws here. For remote sources, resolveLocalPath may download the file
		// first.
		TableDef tableDef = findTable(tableName, true);

		String localPath = resolveLocalPath(tableDef);
		SasFileReader reader = SasFileReader.open(localPath,
				shouldDeleteDownloads());

		FileMetadata metadata = reader.getMetadata();
		// A file with no columns is rejected after its reader is closed.
		if (metadata.columns.length == 0) {
			reader.close();
			throw new Exception("The table " + tableName
					+ " with 0 columns cannot be opened.");
		}
		ColumnDef[] columnDefs = new ColumnDef[metadata.columns.length];

		for (int i = 0; i < columnDefs.length; ++i) {
			ColumnInfo columnInfo = metadata.columns[i];

			// The mapper turns the stored type, length and display-format width and decimals into
			// the reported SQL type name, precision and scale.
			ColumnType columnType = this.connection
					.getTypeMapper().mapType(columnInfo.sqlType,
							columnInfo.length,
							columnInfo.format.width,
							columnInfo.format.decimals);

			// columnIndex keeps the position of the column inside the file.
			List properties = new ArrayList(2);
			properties.add("columnIndex");
			properties.add(columnInfo.index + "");

			columnDefs[i] = new ColumnDef(columnInfo.index,
					getCatalog(), getSchema(), tableName, columnInfo.name,
					columnInfo.sqlType, 0, columnType.typeName,
					columnType.precision, columnType.scale, false, false, false,
					true, true, false, false, "", null, properties);
		}

		reader.close();

		return columnDefs;
	}

	@Override
	public ProcedureInfo[] getProcedures(String catalogName, String schemaName,
			String procedureNamePattern) throws Exception {
		return null;
	}

	@Override
	public IndexInfo[] getIndexes(String catalogName, String schemaName,
			String tableName, int options) throws Exception {
		return new IndexInfo[0];
	}

	@Override
	public KeyInfo[] getPrimaryKeys(String catalogName, String schemaName,
			String tableName) throws Exception {
		return new KeyInfo[0];
	}

	@Override
	public FunctionInfo[] getFunctions(String catalogName, String schemaName,
			String functionNamePattern) throws Exception {
		return new FunctionInfo[0];
	}

	@Override
	public PrivilegeInfo[] getPrivileges(String catalogName, String schemaName,
			String tableName) throws Exception {
		return new PrivilegeInfo[0];
	}

	@Override
	public QueryPlan prepare(QueryRequest request) throws Exception {
		// Preparation only wraps the request; execute does the work.
		return new SasQueryPlan(this.connection,
				request);
	}

	@Override
	public QueryResult executeQuery(QueryPlan plan) throws Exception {
		return null;
	}

	@Override
	public QueryExecution execute(QueryPlan plan,
			RowValues rowValues, int options) throws Exception {
		// Each supported statement kind returns its own SasQueryExecution; any other kind gives
		// null.
		QueryNode queryNode = plan.getQuery().getStatement()
				.getNode();

		if ((queryNode instanceof SelectNode)) {
			SelectNode selectNode = (SelectNode) queryNode;
			String tableName = selectNode.getTableName();

			TableDef tableDef = findTable(tableName, true);
			String localPath = resolveLocalPath(tableDef);

			SasFileReader reader = SasFileReader.open(localPath,
					shouldDeleteDownloads());

			// The reader is positioned at the requested start row and limited to the requested row
			// count before columns are resolved.
			reader.seekRow(selectNode.getStartRow(),
					selectNode.getMaxRows());

			ColumnCollector columnCollector = new ColumnCollector(
					selectNode.getColumns().size());
			// Resolving each selected column calls back into ColumnCollector, which records the
			// result columns in select order.
			ColumnResolver columnResolver = new ColumnResolver(
					this.connection, selectNode);
			columnResolver.addListener(columnCollector);

			ColumnList columnList = selectNode.getColumns();
			try {
				for (int i = 0; i < columnList.size(); ++i) {
					ColumnRef columnRef = (ColumnRef) columnList.get(i);

					columnResolver.resolve(columnRef, columnCollector);
				}
			} catch (Exception error) {
				// On a resolution error the reader is closed before rethrowing. On success it is
				// handed to the execution, which then owns it.
				reader.close();
				throw error;
			}

			return new SasQueryExecution(reader,
					columnCollector.getColumns());
		}

		if ((queryNode instanceof InsertNode)) {
			InsertNode insertNode = (InsertNode) queryNode;

			String tableName = insertNode.getTableName();
			TableDef tableDef = findTable(tableName, true);
			ColumnList columnList = insertNode.getColumns();

			// An insert without a column list targets every column in file order, as reported by
			// getColumns.
			if ((columnList == null) || (columnList.size() == 0)) {
				ColumnDef[] columnDefs = getColumns(null,
						null, tableName, null);

				columnList = new ColumnList(columnDefs.length);
				for (int i = 0; i < columnDefs.length; ++i) {
					columnList.add(new SelectItem(columnDefs[i]
							.getColumnName()));
				}
			}

			// Writes go to the address stored in other:uri, not to a downloaded copy.
			SasFileReader reader = SasFileReader.openForUpdate(tableDef
					.getProperty("other:uri"));

			ArrayList rows = new ArrayList();
			ColumnList valueRows = insertNode.getValueRows();
			for (int i = 0; i < valueRows.size(); ++i) {
				RowValues row = new RowValues();
				ValueArray[] values = (ValueArray[]) valueRows.get(i);

				for (int j = 0; j < values.length; ++j) {
					// Each value becomes a RowValue carrying its value, type and scale, matched by
					// position to the column list.
					ValueCell valueCell = (ValueCell) values[j];

					row.add(new RowValue(valueCell.getValue(),
							valueCell.getType(), valueCell.getScale()));
				}

				rows.add(row);
			}

			// The count returned by writeRows is reported as the update count.
			int updateCount;
			try {
				updateCount = reader.writeRows(columnList,
						rows);
			} finally {
				// The reader is closed even when writeRows throws.
				reader.close();
			}

			SasQueryExecution execution = new SasQueryExecution(null, null);
			execution.setUpdateCount(updateCount);
			return execution;
		}

		if ((queryNode instanceof CreateTableNode)) {
			CreateTableNode createTableNode = (CreateTableNode) queryNode;
			String tableName = createTableNode.getTableName();

			// Lookup is not required here, so an absent table gives null instead of an error.
			TableDef tableDef = findTable(tableName, false);
			if (tableDef != null) {
				if (createTableNode.isIfNotExists()) {
					return new SasQueryExecution(null, null);
				}

				throw new Exception("Table '" + tableName + "' already exists");
			}

			if (!(isValidTableName(tableName))) {
				throw new Exception("The name '" + tableName
						+ "' is not a valid table name");
			}

			ColumnInfo[] columnInfos = buildColumnDefs(createTableNode.getColumnSpecs());
			SasFileWriter writer = null;
			try {
				// The new file is named after the table, with a .sas7bdat extension, inside the
				// URI folder.
				writer = new SasFileWriter(
						ByteStream.open(
								StringUtils.joinPath(this.uri, tableName
										+ ".sas7bdat"), "rw"));

				writer.createTable(tableName, columnInfos);
				// Clearing the cache lets later lookups see the new table.
				this.connection.clearMetadataCache();
			} finally {
				if (writer != null) {
					writer.close();
				}
			}

			return new SasQueryExecution(null, null);
		}if ((queryNode instanceof DropTableNode)) {
			DropTableNode dropTableNode = (DropTableNode) queryNode;
			String tableName = dropTableNode.getTableName();

			// With IF EXISTS, a missing table gives null and the drop succeeds silently; without
			// it, findTable throws.
			TableDef tableDef = findTable(tableName,
					!(dropTableNode.isIfExists()));
			if (tableDef != null) {
				// The metadata cache is cleared so later lookups no longer list the dropped table.
				this.connection.clearMetadataCache();

				StringUtils.deleteFile(tableDef.getProperty("other:uri"));
			}

			return new SasQueryExecution(null, null);
		}

		return null;
	}

	@Override
	public void testConnection() throws Exception {
		// open() runs first so the URI and source type are current.
		open();
		try {
			TableDef[] tableDefs = this.connection.getTables(
					this.connection.getCatalogName(),
					this.connection.getSchemaName(), null);
			if ((tableDefs == null) || (tableDefs.length == 0)) {
				// When no tables are found, views are tried instead.
				tableDefs = this.connection.getViews(
						this.connection.getCatalogName(),
						this.connection.getSchemaName(), null);
			}
			if ((tableDefs != null) && (tableDefs.length > 0)) {
				Exception firstError = null;
				// One table that passes testTable is enough. If all fail, the first error is
				// thrown and later ones are dropped.
				for (TableDef tableDef : tableDefs) {
					try {
						this.connection.testTable(tableDef.getCatalog(),
								tableDef.getSchema(), tableDef.getName());
						return;
					} catch (Exception e) {
						if (firstError != null)
							continue;
						firstError = e;
					}

				}

				throw firstError;
			}

			// With nothing to list, the test still passes if a URI is set.
			if (!(StringUtils.isEmpty(this.uri)))
				return;
			throw new SchemaException("TestConnection",
					"URI must be set if schemas are not available in "
							+ this.connection.getName());
		} catch (Exception e) {
			// Every failure, including those raised above, is wrapped in a ConnectionException.
			throw new ConnectionException(e);
		}
	}

	@Override
	public void open() throws Exception {
		this.uri = this.connection.getProperty("URI");

		this.connectionType = SourceResolver.resolve(this.uri, this.connection);

		// Local sources need the URI to name an existing directory; remote ones are not checked
		// here.
		if (this.connectionType == SourceType.LOCAL_FILE) {
			File directory = new File(this.uri);
			if ((!(directory.exists())) || (!(directory.isDirectory())))
				throw new DataSourceException("SasDataContext",
						"Cannot find a valid path from the URI property.");
		}
	}

	@Override
	public void disconnect() throws Exception {
	}

	@Override
	public void release() throws Exception {
	}

	/**
	 * Transactions are reported as unsupported, so these lifecycle calls have nothing to act on.
	 */
	@Override
	public void setAutoCommit(boolean autoCommit) throws Exception {
	}

	@Override
	public void commit() throws Exception {
	}

	@Override
	public void rollback() throws Exception {
	}

	@Override
	public void setIsolationLevel(int level) throws Exception {
	}

	@Override
	public void closeQuery(QueryPlan plan) throws Exception {
	}

	private boolean isValidTableName(String name) {
		// Empty names, the three reserved names and names longer than 32 characters are rejected
		// before any character is checked.
		if ((StringUtils.isEmpty(name))
				|| (StringUtils.equalsIgnoreCase(name, "_NULL_"))
				|| (StringUtils.equalsIgnoreCase(name, "_DATA_"))
				|| (StringUtils.equalsIgnoreCase(name, "_LAST_"))
				|| (name.length() > 32)) {
			return false;
		}
		for (int i = 0; i < name.length(); ++i) {
			char c = name.charAt(i);

			boolean allowed = false;

			for (int j = 0; j < CharsetTable.letters.length; ++j) {
				if (c != CharsetTable.letters[j])
					continue;
				allowed = true;
				break;
			}

			// An underscore is accepted at any position, including the first.
			if ((!(allowed)) && (c == '_'))
				allowed = true;
			// characters of the second list are allowed only after the first position
			if ((!(allowed)) && (i != 0)) {
				for (int j = 0; j < CharsetTable.digits.length; ++j) {
					if (c != CharsetTable.digits[j])
						continue;
					allowed = true;
					break;
				}

			}

			if (!(allowed)) {
				return false;
			}
		}
		return true;
	}

	private TableDef findTable(String tableName, boolean required)
			throws Exception {
		// An empty name always throws, whatever required says.
		if (!(StringUtils.isEmpty(tableName))) {
			try {
				return DataUtil.lookupTable(this.connection,
						tableName, true);
			} catch (Exception e) {
				if (required)
					throw e;
			}
			return null;
		}
		throw new Exception("Cannot find a table with an empty name.");
	}

	/**
	 * Builds column layouts for CREATE TABLE. varchar gets type 2 with "$" formats, and its length
	 * comes from the spec, or 8 when the length is not an integer. Every other supported type gets
	 * type 1 and length 8. Unknown types throw.
	 */
	private ColumnInfo[] buildColumnDefs(
			ColumnList<ColumnSpec> columnSpecs) throws Exception {
		ColumnInfo[] columnInfos = new ColumnInfo[columnSpecs.size()];

		// Offsets are cumulative, so each column starts where the previous one ends. For
		// varchar(20), int and date, the offsets are 0, 20 and 28.
		int offset = 0;
		for (int k = 0; k < columnSpecs.size(); ++k) {
			ColumnSpec columnSpec = columnSpecs
					.get(k);

			ColumnInfo columnInfo = new ColumnInfo(k);

			int formatDecimals = 0;
			int informatDecimals = 0;

			int length = 8;
			String informatName = "";

			String formatName = "";
			int formatWidth = 0;

			int informatWidth = 0;

			String typeName = columnSpec.typeName;
			if (StringUtils.equalsIgnoreCase(typeName, "varchar")) {
				columnInfo.type = 2;

				formatName = "$";
				informatName = "$";

				if (StringUtils.isInteger(columnSpec.length)) {
					length = StringUtils.parseInt(columnSpec.length);

					formatWidth = length;
					informatWidth = length;
				} else {
					length = 8;

					formatWidth = 8;
					informatWidth = 8;
				}

			} else {
				columnInfo.type = 1;
				if (StringUtils.equalsIgnoreCase(typeName, "date")) {
					formatName = "YYMMDD";
					informatName = "YYMMDD";
					formatWidth = 10;
					informatWidth = 10;
				} else if (StringUtils.equalsIgnoreCase(typeName, "time")) {
					formatName = "TOD";
					informatName = "";
					formatWidth = 12;
					informatWidth = 32;
				} else if ((StringUtils.equalsIgnoreCase(typeName, "datetime"))
						|| (StringUtils.equalsIgnoreCase(typeName, "timestamp"))) {
					formatName = "DATETIME";
					informatName = "DATETIME";
					formatWidth = 24;
					informatWidth = 24;

					formatDecimals = 2;
					informatDecimals = 2;
				} else if ((StringUtils.equalsIgnoreCase(typeName, "int"))
						|| (StringUtils.equalsIgnoreCase(typeName, "integer"))) {
					formatName = "";
					informatName = "";
					formatWidth = 11;
					informatWidth = 11;
				} else if ((StringUtils.equalsIgnoreCase(typeName, "decimal"))
						|| (StringUtils.equalsIgnoreCase(typeName, "numeric"))) {
					formatName = "";
					informatName = "";

					int scale = 0;
					if (StringUtils.isInteger(columnSpec.scale)) {
						scale = StringUtils.parseInt(columnSpec.scale);
						// A scale outside 0 to 31 throws. A missing or non-integer scale leaves
						// both decimal counts at 0.
						if ((scale <= 31) && (scale >= 0)) {
							formatDecimals = scale;
							informatDecimals = scale;
						} else {
							throw new Exception(StringUtils.format(
									"The scale value is {0}, which exceeds the valid range [0-{1}]",
									new String[] { scale + "", "31" }));
						}

					}

					formatWidth = 32;

					informatWidth = 32;
				} else if (StringUtils.equalsIgnoreCase(typeName, "double")) {
					formatName = "BEST";
					informatName = "";

					formatWidth = 16;

					informatWidth = 32;
				} else {
					throw new Exception("Unsupported data type： " + typeName);
				}

			}

			ColumnFormat format = new ColumnFormat(formatName, formatWidth, formatDecimals);

			ColumnFormat informat = new ColumnFormat(informatName, informatWidth, informatDecimals);

			columnInfo.name = columnSpec.name;
			columnInfo.length = length;
			columnInfo.format = format;
			columnInfo.informat = informat;
			columnInfo.label = "";

			columnInfo.offset = offset;
			offset += columnInfo.length;

			columnInfos[k] = columnInfo;
		}
		return columnInfos;
	}

	@Override
	public void bind(QueryPlan plan,
			QueryKey queryKey) throws Exception {
		// Binding with no values queues an empty row under the key.
		bind(plan, queryKey,
				new RowValues());
	}

	@Override
	public void bind(QueryPlan plan,
			QueryKey queryKey, RowValues rowValues) throws Exception {
		// The first row for a key checks that its table exists and creates the queue; later rows
		// are appended to it.
		if (!(this.pendingByKey.containsKey(queryKey))) {
			TableDef tableDef = findTable(queryKey.getNode()
					.getTableName(), true);

			PendingRows pendingRows = new PendingRows(queryKey, this);
			// Rows are cloned so the caller can reuse its RowValues object. The shared counter
			// numbers rows across keys: binding keys A, A, B gives A rows 0 and 1, B row 2, and a
			// rowCount of 3.
			pendingRows.addRow(this.rowCount, (RowValues) rowValues
					.clone());

			this.pendingByKey.put(queryKey, pendingRows);
		} else {
			this.pendingByKey
					.get(queryKey).addRow(
					this.rowCount,
					(RowValues) rowValues.clone());
		}

		++this.rowCount;
	}

	@Override
	public void reset() throws Exception {
		// Drops queued rows and flags so the next batch starts empty.
		this.pendingByKey.clear();
		this.flags = null;
		this.pendingByKey = new Hashtable();
	}

	@Override
	public int[] getRowFlags() throws Exception {
		// Each key's pending rows are written through writeRows. flags gets one entry per reported
		// row of every key, each set to 1.
		this.flags = new int[0];
		Enumeration keys = this.pendingByKey.keys();
		while (keys.hasMoreElements()) {
			QueryKey queryKey = (QueryKey) keys.nextElement();

			PendingRows pendingRows = this.pendingByKey
					.get(queryKey);

			TableDef tableDef = findTable(pendingRows.getTableName(),
					true);

			SasFileReader reader = SasFileReader
					.openForUpdate(tableDef.getProperty("other:uri"));

			int updateCount;
			try {
				updateCount = reader.writeRows(
						pendingRows.getColumns(), pendingRows.getRows());
			} finally {
				reader.close();
			}

			// For example, key A reporting 2 rows and key B reporting 3 gives 5 flags. Hashtable
			// key order is unspecified, so flag positions need not follow bind order.
			int written = this.flags.length;
			this.flags = Arrays.copyOf(this.flags, written + updateCount);
			for (int j = written; j < this.flags.length; ++j) {
				this.flags[j] = 1;
			}
		}

		return this.flags;
	}

	@Override
	public int getFlag(int index) {
		// Before getRowFlags runs, every index reads 0. After it, an index past the written count
		// throws ArrayIndexOutOfBoundsException.
		if (this.flags != null) {
			return this.flags[index];
		}
		return 0;
	}

	@Override
	public Exception getError(int index) {
		return null;
	}

	@Override
	public int getRowCount() {
		return this.rowCount;
	}

	private String resolveLocalPath(TableDef tableDef)
			throws SchemaException, IOException {
		String tableUri = tableDef.getProperty("other:uri");

		// Local and unknown sources read the file in place; all others go through a local copy.
		if ((this.connectionType == SourceType.LOCAL_FILE)
				|| (this.connectionType == SourceType.UNKNOWN)) {
			return tableUri;
		}
		return downloadTempFile(tableUri);
	}

	private String downloadTempFile(String remoteUri)
			throws SchemaException, IOException {
		// Downloaded copies are cached by remote address in a map kept in the connection
		// attributes, so other code sharing those attributes sees the same map.
		String cacheKey = "TemporaryDownloadedFiles";

		HashMap downloadedFiles = (HashMap) DataUtil.getAttribute(
				this.connection.getAttributes(), cacheKey);
		if (downloadedFiles == null) {
			downloadedFiles = new HashMap();
			DataUtil.setAttribute(this.connection.getAttributes(), cacheKey,
					downloadedFiles);
		}

		// With deletion on, every call downloads again; otherwise a cached address reuses its
		// copy.
		if ((shouldDeleteDownloads()) || (!(downloadedFiles.containsKey(remoteUri)))) {
			Session session = SessionFactory.create();

			ConnectionInfo connectionInfo = new ConnectionBuilder(
					this.connection, this).build(null, null);

			DataUtil.initSession(session,this.connection);

			PathUtil.configure(connectionInfo, session, this.connection);

			FileRequest fileRequest = new FileRequest(
					connectionInfo, session, remoteUri);

			// The local name is the remote file name inside the temporary folder, which is
			// resolved against the Location property. Two remote files with the same name share
			// one local path.
			String localPath = StringUtils
					.joinPath(StringUtils.resolvePath(
							this.connection.getProperty("TemporaryLocalFolder"),
							this.connection.getProperty("Location")),
							StringUtils.fileName(remoteUri));

			LocalFileSink sink = new LocalFileSink(localPath, false);

			fileRequest.setOutput(sink);

			FileOperation fileOperation = FileServiceHolder.getService()
					.open(fileRequest);
			try {
				fileOperation.download(new FileEntry(fileRequest.getSource(),
						fileRequest.getPath()));
			} finally {
				// Close errors are ignored, so an error from the download itself is the one that
				// propagates. The cache entry is added only after a successful download.
				try {
					fileOperation.close();
				} catch (Exception e) {
				}
				try {
					sink.close();
				} catch (IOException e) {
				}
			}
			downloadedFiles.put(remoteUri, localPath);
		}

		return ((String) downloadedFiles.get(remoteUri));
	}

	private boolean shouldDeleteDownloads() {
		// Only remote sources delete downloads, and they do so unless DeleteDownloadedFiles is set
		// to false.
		if ((this.connectionType != SourceType.LOCAL_FILE)
				&& (this.connectionType != SourceType.UNKNOWN)) {
			return this.connection.getBooleanProperty(
					"DeleteDownloadedFiles", true);
		}
		return false;
	}

	/**
	 * Collects result columns as ColumnResolver reports them, filling slots in the order the
	 * columns resolve.
	 */
	class ColumnCollector implements RowListener {

		private ResultColumn[] columns;
		private RowInfo template;
		private int index;

		public ColumnCollector(int size) {
			this.columns = new ResultColumn[size];
			// Starting at -1 with a pre-increment puts the first column in slot 0.
			this.index = -1;
		}

		@Override
		public void columnResolved(QueryContext context, RowInfo rowInfo,
				ColumnRef columnRef, ColumnDef columnDef) {
			++this.index;
			this.columns[this.index] = ResultColumn.create(this.index,
					rowInfo.getQualifier(), rowInfo.getTableName(),
					columnDef.getColumnName(), columnRef.getAlias(),
					columnDef);

			if (this.template == null)
				this.template = ((RowInfo) rowInfo.clone());
		}

		@Override
		public void columnFailed(QueryContext context,
				RowInfo rowInfo, ColumnRef columnRef,
				SchemaException error,
				boolean[] handled) {
		}

		/**
		 * Returns the collector's own array, not a copy.
		 */
		public ResultColumn[] getColumns() {
			return this.columns;
		}
	}
}
