package EllaBex;

/**
 * A page holding rows only, right after the page header: its blocks are its rows.
 */
class DataPage extends Page
{
	DataPage(PageSource source, BitReader reader, byte[] data, int dataOffset, int rowCount)
	{
		super(source, reader, data, dataOffset, rowCount);
	}
	
	@Override
	public int getStartRow()
	{
		return getRowCount();
	}
}
