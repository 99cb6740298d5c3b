package EllaBex;

/**
 * Names one parsed statement; batches keep their rows per key.
 */
public class QueryKey {

	private final QueryNode node;

	public QueryKey(QueryNode node) {
		this.node = node;
	}

	public QueryNode getNode() {
		return node;
	}
}
