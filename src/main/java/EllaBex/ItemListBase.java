/*
 * A base class holding a changeable item list that subclasses read and change directly.
 */
package EllaBex;

import java.util.ArrayList;
import java.util.List;

class ItemListBase
{
	protected List<Object> items = new ArrayList<Object>();
}
