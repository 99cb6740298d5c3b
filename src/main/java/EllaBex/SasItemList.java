/*
 * Gives ItemListBase a typed accessor that casts the stored item at an index to ListItem.
 */
package EllaBex;

class SasItemList extends ItemListBase{	
	
	public ListItem getItem(int index){
		return (ListItem)items.get(index);
	}
}
