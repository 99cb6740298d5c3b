package EllaBex;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class DataUtil {

	/**
	 * Finds a table, then a view, by name; ignoreCase compares names without case. Throws when
	 * there is none.
	 */
	public static TableDef lookupTable(DataContext context, String name, boolean ignoreCase) throws Exception {
		for (TableDef[] defs : new TableDef[][] { context.getTables(null, null, null), context.getViews(null, null, null) }) {
			for (TableDef def : defs) {
				if (ignoreCase ? def.getName().equalsIgnoreCase(name) : def.getName().equals(name))
					return def;
			}
		}
		throw new SchemaException("LookupTable", "Cannot find the table '" + name + "'.");
	}

	/**
	 * SQL LIKE without case: % stands for any run of characters and _ for one; null matches all.
	 */
	public static boolean like(String pattern, String name) {
		return pattern == null || Pattern.compile(("\\Q" + pattern + "\\E").replace("%", "\\E.*\\Q")
				.replace("_", "\\E.\\Q"), Pattern.CASE_INSENSITIVE).matcher(name).matches();
	}

	public static <T> T findProperty(List properties, String key) {
		for (int i = 0; properties != null && i + 1 < properties.size(); i += 2) {
			if (key.equals(properties.get(i)))
				return (T) properties.get(i + 1);
		}
		return null;
	}

	public static Object getAttribute(Map attributes, String key) {
		return attributes.get(key);
	}

	public static void setAttribute(Map attributes, String key, Object value) {
		attributes.put(key, value);
	}

	/**
	 * Downloads made in the session give up after a minute without an answer.
	 */
	public static void initSession(Session session, DataContext context) {
		session.timeout = 60000;
	}
}
