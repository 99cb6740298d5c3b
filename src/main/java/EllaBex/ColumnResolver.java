package EllaBex;

import java.sql.JDBCType;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the table column behind each SELECT item and tells the listeners. A function item gets a
 * column of its own whose properties carry the function and its arguments, a column's argument
 * given by the column's index in the file.
 */
public class ColumnResolver {

	private final DataContext context;
	private final SelectNode node;
	private final List<RowListener> listeners = new ArrayList<RowListener>();
	private ColumnDef[] columns;

	public ColumnResolver(DataContext context, SelectNode node) {
		this.context = context;
		this.node = node;
	}

	public void addListener(RowListener listener) {
		listeners.add(listener);
	}

	/**
	 * Tells the added listeners and the given one, each once. A column that no listener handles
	 * fails the query.
	 */
	public void resolve(ColumnRef columnRef, RowListener listener) throws Exception {
		Set<RowListener> targets = new LinkedHashSet<RowListener>(listeners);
		targets.add(listener);
		RowInfo rowInfo = new RowInfo(node.getTableName(), node.getTableName());
		QueryContext queryContext = new QueryContext();
		ColumnDef columnDef;
		try {
			columnDef = columnRef instanceof FunctionCall ? functionColumn((FunctionCall) columnRef) : find(columnRef);
		} catch (SchemaException e) {
			boolean[] handled = new boolean[1];
			for (RowListener target : targets)
				target.columnFailed(queryContext, rowInfo, columnRef, e, handled);
			if (!handled[0])
				throw e;
			return;
		}
		for (RowListener target : targets)
			target.columnResolved(queryContext, rowInfo, columnRef, columnDef);
	}

	private ColumnDef find(ColumnRef columnRef) throws Exception {
		if (columns == null)
			columns = context.getColumns(node.getTableName());
		for (ColumnDef column : columns) {
			if (column.getColumnName().equalsIgnoreCase(columnRef.getName()))
				return column;
		}
		throw new SchemaException("ColumnResolver", "Cannot find the column '" + columnRef.getName() + "' in the table '"
				+ node.getTableName() + "'.");
	}

	private ColumnDef functionColumn(FunctionCall call) throws Exception {
		List<Object> arguments = call.getArguments();
		Object[] resolved = new Object[arguments.size()];
		for (int i = 0; i < resolved.length; i++) {
			Object argument = arguments.get(i);
			resolved[i] = argument instanceof ColumnRef
					? Integer.valueOf((String) find((ColumnRef) argument).getProperty("columnIndex")) : argument;
		}
		int sqlType = call.getFunction().getSqlType();
		List<Object> properties = new ArrayList<Object>();
		properties.add("function");
		properties.add(call.getFunction());
		properties.add("arguments");
		properties.add(resolved);
		return new ColumnDef(-1, context.getCatalogName(), context.getSchemaName(), node.getTableName(),
				call.getName(), sqlType, 0, JDBCType.valueOf(sqlType).getName(), 255, 0, false, false, true, true,
				false, false, false, "", null, properties);
	}
}
