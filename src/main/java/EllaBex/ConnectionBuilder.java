/*
 * Builds a ConnectionInfo from the context alone, copying its URI property, which DataContext
 * matches without case; extension stays null.
 */
package EllaBex;

public class ConnectionBuilder {

	private final DataContext context;

	public ConnectionBuilder(DataContext context, ConnectionHandler handler) {
		this.context = context;
	}

	public ConnectionInfo build(ReadOptions readOptions, FilterOptions filterOptions) {
		ConnectionInfo info = new ConnectionInfo();
		info.uri = context.getProperty("URI");
		return info;
	}
}
