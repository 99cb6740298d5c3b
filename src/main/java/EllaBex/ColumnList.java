/*
 * An ArrayList with no added behaviour, offering the default and the capacity constructors.
 */
package EllaBex;

import java.util.ArrayList;

public class ColumnList<T> extends ArrayList<T> {

	public ColumnList() {
	}

	public ColumnList(int size) {
		super(size);
	}
}
