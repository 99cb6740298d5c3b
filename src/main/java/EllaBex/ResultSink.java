package EllaBex;

//a way of returning results to a data provider
public interface ResultSink {

  // operations
  void setStringAt(int index, String value);   // data
  void setNameAt(int index, String value);
  void setDescAt(int index, String value);
  /**
   * A cell is addressed by row number and column name, unlike the index-based setters above.
   */
  void setStrings(int row, String col, String value);    // data
  void setColumns(String[] values);       // data
  void defineColumn(String name, String desc, String type, String values[], boolean optional); // metadata: add column
  /**
   * The table id is passed as raw bytes.
   */
  void defineTable(byte[] id, String name, String schema, String catalog, String type, String desc, boolean[] callables); // metadata: add table

  void setTableName(String value); // data

  void writeBytes(byte[] value);
  void readBytes(byte[] value);

}
