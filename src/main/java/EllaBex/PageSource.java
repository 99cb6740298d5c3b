package EllaBex;

/**
 * What a reader offers the pages it creates: page turning, row counting and the file metadata.
 */
interface PageSource
{
	boolean parseNextPage() throws Exception;
	
	void incrementRead();
	
	boolean hasMoreRows();
	
	Page currentPage();
	
	FileMetadata getMetadata();
	
	void setMetadata(FileMetadata metadata);
	
	boolean isDone();
	
	void setDone(boolean done);
	
	boolean isClosed();
	
	void close() throws Exception;
}
