/*
 * Provides schema listing and lookup by invoking methods on a wrapped object through
 * BaseSchemaSource. ensureSchemasLoaded registers those methods under ids 0 and 1 before the first
 * invoke. listSchemas turns failures into an empty list, while getSchema rethrows them, and both
 * log a warning when reporter is set.
 */
package EllaBex;

import java.util.ArrayList;
import java.util.List;

public class SchemaReader extends BaseSchemaSource implements SchemaSource
{
	/**
	 * Declared volatile so that the unlocked first check in ensureSchemasLoaded sees a true that
	 * another thread wrote under the lock.
	 */
	private volatile boolean loaded = false;
	
	private MessageLogger reporter;
	private Object lock = new Object();
	
	public SchemaReader(Object obj)
	{
		super(obj, 2);
	}
	
	@Override
	public List<String> listSchemas()
	{
		try
		{
			ensureSchemasLoaded();
			
			Object obj = invoke(0, new Object[] { });
			
			if(obj instanceof List<?>)
			{
				@SuppressWarnings("unchecked")
				List<String> list = (List<String>)obj;
				
				// Returns a new ArrayList holding the same entries. A result that is not a List
				// falls through to the empty list below.
				return new ArrayList<String>(list);
			}
		}
		catch(Exception error)
		{
			if(reporter != null)
			{
				reporter.log(3,
					Messages.DEFAULT.lookup("ListSchemas"),
					TextFormatter.format("Warning: {0}", new Object[] {
						SysUtils.errorMessage(error) }));
			}
		}
		
		return new ArrayList<String>();
	}
	
	@Override
	public String getSchema(String name) throws Exception
	{
		try
		{
			ensureSchemasLoaded();
			
			return (String)invoke(1, new Object[] {
				name });
		}
		catch(Exception error)
		{
			if(reporter != null)
			{
				reporter.log(3,
					Messages.DEFAULT.lookup("GetSchema"),
					TextFormatter.format("Warning: {0}", new Object[] {
						SysUtils.errorMessage(error) }));
			}
			
			throw error;
		}
	}
	
	private void ensureSchemasLoaded() throws Exception
	{
		if(loaded)
		{
			return;
		}
		
		synchronized(lock)
		{
			// Checked again under the lock, so threads that race past the first check register the
			// methods only once.
			if(loaded)
			{
				return;
			}
			
			registerMethod(
				0, "listSchemas", new Class<?>[0]);
			registerMethod(
				1, "getSchema", new Class<?>[] {
					String.class });
			
			loaded = true;
		}
	}
}
