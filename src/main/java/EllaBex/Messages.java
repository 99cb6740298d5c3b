package EllaBex;

class Messages
{
	public static final Messages DEFAULT = new Messages();

	/**
	 * The keys are readable names themselves, so the key is its own text.
	 */
	public String lookup(String key)
	{
		return key;
	}
}
