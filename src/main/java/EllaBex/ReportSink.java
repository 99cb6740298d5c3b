/*
 * Receives report output as calls per item. Most of them are keyed by a relative path and an entry
 * type and carry a detail, an offset or an entry name. There are also name/value pairs, raw lines,
 * code with a level count, and a full entry with a column count and an index. flush ends a batch
 * of output.
 */
package EllaBex;

public interface ReportSink
{
	void addDetail(String relativePath, String entryType, String entryName, String detail);

	void addWarning(String relativePath, String entryType, int offset, String detail);

	void addEntry(String relativePath, String entryType, int offset, String entryName);

	void addFullEntry(int columnCount, String relativePath, int offset, String entryType,
		String entryName, String detail, String description, int idx);

	void addPair(String name, String value);

	void addInfo(String relativePath, String entryType, String detail);

	void addError(String relativePath, String entryType, String detail);

	void addLine(String line);

	void addCode(int levelCount, String detail);

	void addTrace(String relativePath, String entryType, String detail, String entryName);

	void addNote(String relativePath, String entryType, String detail);

	void flush();
}
