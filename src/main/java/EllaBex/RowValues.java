/*
 * An ordered list of RowValue making up one row's values.
 */
package EllaBex;

import java.util.ArrayList;

public class RowValues extends ArrayList<RowValue> {
}
