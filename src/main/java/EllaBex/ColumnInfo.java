package EllaBex;

/**
 * One column of a SAS data set: type 1 is numeric, 2 is character; offset and length are in bytes
 * within a row.
 */
class ColumnInfo
{
	public int index;
	public String name = "";
	public String label = "";
	public int type;
	public int sqlType;
	public int length;
	public int offset;
	public ColumnFormat format = new ColumnFormat("", 0, 0);
	public ColumnFormat informat = new ColumnFormat("", 0, 0);
	
	public ColumnInfo(int index)
	{
		this.index = index;
	}
}
