/*
 * The constructor splits the SQL into tokens with one regex, drops a trailing semicolon,
 * dispatches on the first keyword to a parse method, and requires every token to be consumed
 * before storing the node in the request as a QueryKey. The parse methods share the token list and
 * one position cursor, moved only through peek, next, accept and expect; keywords match
 * case-insensitively. The parameters counter numbers the ? markers in order across the whole
 * statement. Every syntax failure is raised as SchemaException.
 */
package EllaBex;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the SQL the SAS handler runs: SELECT items FROM t [LIMIT n] [OFFSET m], INSERT INTO t
 * [(columns)] VALUES (...)[, (...)], CREATE TABLE [IF NOT EXISTS] t (name type, ...) and DROP
 * TABLE [IF EXISTS] t. SELECT * is expanded to the table's columns here.
 */
public class SasQueryPlan extends QueryPlan {

	/**
	 * Alternatives, in order: a quoted string with doubled quotes, a name quoted by double quotes,
	 * brackets or backticks, digits running into a name such as 2nd (but not an exponent such as
	 * 1e5), a number with optional fraction and exponent, an identifier, or any other single
	 * non-space character. SELECT x1,'it''s' FROM t gives SELECT, x1, a comma, 'it''s', FROM and
	 * t.
	 */
	private static final Pattern TOKEN = Pattern.compile("\\s*('(?:[^']|'')*'|\"[^\"]*\"|\\[[^\\]]*\\]|`[^`]*`"
			+ "|\\d+(?![eE][-+]?\\d)[A-Za-z_][\\w$]*|(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?|[A-Za-z_][A-Za-z0-9_$]*|\\S)");

	private final DataContext context;
	private final List<String> tokens = new ArrayList<String>();
	private int position;
	private int parameters;

	public SasQueryPlan(DataContext context, QueryRequest request) throws Exception {
		super(request);
		this.context = context;
		Matcher matcher = TOKEN.matcher(request.getSql());
		while (matcher.find())
			tokens.add(matcher.group(1));
		// Only one trailing semicolon is dropped; a semicolon anywhere else stays and fails the
		// leftover-token check.
		if (tokens.size() > 0 && tokens.get(tokens.size() - 1).equals(";"))
			tokens.remove(tokens.size() - 1);
		QueryNode node;
		if (accept("SELECT"))
			node = parseSelect();
		else if (accept("INSERT"))
			node = parseInsert();
		else if (accept("CREATE"))
			node = parseCreate();
		else if (accept("DROP"))
			node = parseDrop();
		else
			throw error();
		// Leftover tokens are text the grammar did not take, such as a second statement.
		if (position < tokens.size())
			throw error();
		request.setStatement(new QueryKey(node));
	}

	private SelectNode parseSelect() throws Exception {
		List<ColumnRef> items = new ArrayList<ColumnRef>();
		do {
			// A null placeholder marks * so it can be expanded once the FROM table is known.
			if (accept("*")) {
				items.add(null);
				continue;
			}
			String name = name();
			ColumnRef item = accept("(") ? new FunctionCall(function(name), arguments(name), null) : new ColumnRef(name, null);
			// An alias follows AS, or comes straight after the item when the next token is a name
			// other than FROM, LIMIT or OFFSET: SELECT a b FROM t names column a as b.
			if (accept("AS") || (position < tokens.size() && isName(peek()) && !isKeyword(peek())))
				item = item instanceof FunctionCall
						? new FunctionCall(((FunctionCall) item).getFunction(), ((FunctionCall) item).getArguments(), name())
						: new ColumnRef(item.getName(), name());
			items.add(item);
		} while (accept(","));
		expect("FROM");
		String tableName = name();
		int maxRows = 0;
		int startRow = 0;
		while (position < tokens.size()) {
			// LIMIT and OFFSET may appear in either order and repeat, the last one winning; a
			// non-integer raises NumberFormatException, not SchemaException.
			if (accept("LIMIT"))
				maxRows = Integer.parseInt(next());
			else if (accept("OFFSET"))
				startRow = Integer.parseInt(next());
			else
				throw error();
		}
		ColumnList<ColumnRef> columns = new ColumnList<ColumnRef>();
		for (ColumnRef item : items) {
			if (item != null)
				columns.add(item);
			else
				for (ColumnDef columnDef : context.getColumns(tableName))
					columns.add(new ColumnRef(columnDef.getColumnName(), null));
		}
		return new SelectNode(tableName, columns, startRow, maxRows);
	}

	/**
	 * The function is picked before its arguments are parsed, so an unknown name fails as soon as
	 * its opening parenthesis is read.
	 */
	private BaseFunction function(String name) throws Exception {
		if (name.equalsIgnoreCase("DATENAME"))
			return new DateNameFunction();
		if (name.equalsIgnoreCase("DATETIMEFROMPARTS"))
			return new DatetimeFromPartsFunction();
		throw new SchemaException("Parser", "Unknown function '" + name + "'.");
	}

	/**
	 * DATENAME's date part may be written bare: a name as its first argument is text.
	 */
	private List<Object> arguments(String functionName) throws Exception {
		List<Object> arguments = new ArrayList<Object>();
		if (!accept(")")) {
			do {
				// Markers, literals and NULL become values; any other name is a column reference,
				// except DATENAME's first argument, so DATENAME(month, d) gives the text month and
				// the column d.
				if (!isName(peek()) || peek().equalsIgnoreCase("NULL"))
					arguments.add(value());
				else if (arguments.isEmpty() && functionName.equalsIgnoreCase("DATENAME"))
					arguments.add(new ValueCell(name(), Types.VARCHAR, 0, -1));
				else
					arguments.add(new ColumnRef(name(), null));
			} while (accept(","));
			expect(")");
		}
		return arguments;
	}

	private InsertNode parseInsert() throws Exception {
		expect("INTO");
		String tableName = name();
		ColumnList<ColumnRef> columns = new ColumnList<ColumnRef>();
		// With no column list the node keeps an empty list, and PendingRows.getColumns later fills
		// in the table's columns.
		if (accept("(")) {
			do {
				columns.add(new SelectItem(name()));
			} while (accept(","));
			expect(")");
		}
		expect("VALUES");
		ColumnList<ValueArray[]> rows = new ColumnList<ValueArray[]>();
		do {
			expect("(");
			List<ValueArray> row = new ArrayList<ValueArray>();
			do {
				row.add(value());
			} while (accept(","));
			expect(")");
			rows.add(row.toArray(new ValueArray[row.size()]));
		} while (accept(","));
		return new InsertNode(tableName, columns, rows);
	}

	private ValueCell value() throws Exception {
		String token = next();
		// Each ? takes the next number across the whole statement: in VALUES (?, 1), (?, ?) the
		// markers get 0, 1 and 2; every other value passes -1 in that place.
		if (token.equals("?"))
			return new ValueCell(null, Types.NULL, 0, parameters++);
		if (token.equalsIgnoreCase("NULL"))
			return new ValueCell(null, Types.NULL, 0, -1);
		if (token.startsWith("'"))
			return new ValueCell(token.substring(1, token.length() - 1).replace("''", "'"), Types.VARCHAR, 0, -1);
		// A sign is its own token, so it is joined to the one after: - then 5 gives -5.
		String number = token.equals("-") || token.equals("+") ? token + next() : token;
		try {
			// Digits alone become Long; other text goes to Double, such as 1.5 or 2e3. An integer
			// too big for a long, such as 20 digits, raises the invalid value error instead of
			// falling back to Double.
			if (number.matches("[-+]?\\d+"))
				return new ValueCell(Long.valueOf(number), Types.BIGINT, 0, -1);
			return new ValueCell(Double.valueOf(number), Types.DOUBLE, 0, -1);
		} catch (NumberFormatException e) {
			throw new SchemaException("Parser", "Invalid value '" + number + "'.");
		}
	}

	private CreateTableNode parseCreate() throws Exception {
		expect("TABLE");
		boolean ifNotExists = accept("IF");
		if (ifNotExists) {
			expect("NOT");
			expect("EXISTS");
		}
		String tableName = name();
		ColumnList<ColumnSpec> specs = new ColumnList<ColumnSpec>();
		expect("(");
		do {
			String name = name();
			String typeName = name();
			String length = null;
			String scale = null;
			// An optional (length[, scale]) is kept as raw token text: VARCHAR(20) gives "20", and
			// DECIMAL(10, 2) gives "10" and "2".
			if (accept("(")) {
				length = next();
				if (accept(","))
					scale = next();
				expect(")");
			}
			specs.add(new ColumnSpec(name, typeName, length, scale));
		} while (accept(","));
		expect(")");
		return new CreateTableNode(tableName, ifNotExists, specs);
	}

	private DropTableNode parseDrop() throws Exception {
		expect("TABLE");
		boolean ifExists = accept("IF");
		if (ifExists)
			expect("EXISTS");
		return new DropTableNode(name(), ifExists);
	}

	/**
	 * Past the end, peek gives an empty string that no keyword or name pattern matches, so
	 * lookahead never throws; only next does.
	 */
	private String peek() {
		return position < tokens.size() ? tokens.get(position) : "";
	}

	private String next() throws Exception {
		if (position >= tokens.size())
			throw new SchemaException("Parser", "Unexpected end of the statement.");
		return tokens.get(position++);
	}

	private boolean accept(String token) {
		if (!peek().equalsIgnoreCase(token))
			return false;
		position++;
		return true;
	}

	private void expect(String token) throws Exception {
		if (!accept(token))
			throw error();
	}

	private static boolean isName(String token) {
		// A name is an identifier-like token, possibly starting with digits as in 2nd, or a quoted
		// token; 1e5 fits the first pattern, so it is excluded as a number.
		return token.matches("[\\w$]*[A-Za-z_][\\w$]*|[\"\\[`].*") && !token.matches("\\d+[eE]\\d+");
	}

	private static boolean isKeyword(String token) {
		// Only these words end an unmarked alias; any other word after an item is read as its
		// alias.
		return token.matches("(?i)FROM|LIMIT|OFFSET");
	}

	/**
	 * A name may be quoted with "", [] or ``.
	 */
	private String name() throws Exception {
		String token = next();
		if (!isName(token))
			throw error(token);
		// Quoted names lose their delimiters: [order date] gives order date.
		return token.matches("[\"\\[`].*") ? token.substring(1, token.length() - 1) : token;
	}

	/**
	 * At the end of input the error reports the end; otherwise it quotes the next unread token.
	 */
	private SchemaException error() {
		return error(position < tokens.size() ? tokens.get(position) : null);
	}

	private SchemaException error(String token) {
		return new SchemaException("Parser", token == null ? "Unexpected end of the statement."
				: "Syntax error near '" + token + "': the statement is not supported.");
	}
}
