package EllaBex;

/**
 * What the subheaders tell of a data set. The offsets are relative to the start of the first page
 * and name the row size subheader fields that appending rows updates: the row count and its copy,
 * the list of (page, block) locations with the first row at pageListOffset + 2 words, and the
 * location of the last row (pageCountOffset its page, mixPageRowCountOffset its block).
 * listedPageCount is the page of the last row as read; lastListedPage the block of the last
 * subheader on the first page, so rows begin at block lastListedPage + 1.
 */
class FileMetadata
{
	public ColumnInfo[] columns = new ColumnInfo[0];
	public long rowCount;
	public long rowLength;
	public int rowsPerPage;
	public long mixPageRowLimit;
	public int rowCountOffset;
	public int rowCountCopyOffset;
	public int mixPageRowCountOffset;
	public int pageCountOffset;
	public int pageListOffset;
	public long listedPageCount;
	public long lastListedPage;
}
