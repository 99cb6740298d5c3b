/*
 * Lists schema names and looks one up by name, which may throw.
 */
package EllaBex;

import java.util.List;

interface SchemaSource
{
	List<String> listSchemas();

	String getSchema(String name) throws Exception;
}
