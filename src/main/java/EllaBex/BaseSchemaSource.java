package EllaBex;

import java.lang.reflect.Method;

/**
 * Calls methods of a target object by reflection; each method is registered under a slot.
 */
class BaseSchemaSource
{
	private final Object target;
	private final Method[] methods;

	public BaseSchemaSource(Object target, int slots)
	{
		this.target = target;
		this.methods = new Method[slots];
	}

	protected void registerMethod(int slot, String name, Class<?>[] params) throws Exception
	{
		Method method = target.getClass().getMethod(name, params);
		method.setAccessible(true);
		methods[slot] = method;
	}

	protected Object invoke(int slot, Object[] args) throws Exception
	{
		return methods[slot].invoke(target, args);
	}
}
