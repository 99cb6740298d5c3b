package EllaBex;

/**
 * A page holding subheaders and, after their pointers, rows: its blocks are the subheaders and
 * the rows.
 */
class MixPage extends Page
{
	private final int subheaderCount;
	
	MixPage(PageSource source, BitReader reader, byte[] data, int dataOffset, int blockCount, int subheaderCount)
	{
		super(source, reader, data, dataOffset, blockCount - subheaderCount);
		this.subheaderCount = subheaderCount;
	}
	
	@Override
	public int getStartRow()
	{
		return getRowCount() + subheaderCount;
	}
}
