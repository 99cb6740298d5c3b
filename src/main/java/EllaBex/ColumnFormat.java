/*
 * Maps a format name to a SQL type by looking the name up in three space-delimited lists of date,
 * time and datetime format names; any other name falls back to DOUBLE.
 */
package EllaBex;

import java.sql.Types;

/**
 * A SAS format or informat: name, width and decimals.
 */
class ColumnFormat
{
	private static final String DATES = " DATE DAY DDMMYY DDMMYYB DDMMYYC DDMMYYD DDMMYYN DDMMYYP DDMMYYS DOWNAME"
		+ " JULDAY JULIAN MMDDYY MMDDYYB MMDDYYC MMDDYYD MMDDYYN MMDDYYP MMDDYYS MMYY MONNAME MONTH MONYY QTR"
		+ " WEEKDATE WEEKDATX WEEKDAY WORDDATE WORDDATX YEAR YYMM YYMMDD YYMMDDB YYMMDDC YYMMDDD YYMMDDN YYMMDDP"
		+ " YYMMDDS YYMON YYQ E8601DA B8601DA NLDATE ";
	private static final String TIMES = " TIME TIMEAMPM TOD HHMM HOUR MMSS E8601TM B8601TM NLTIME ";
	private static final String DATETIMES = " DATETIME DATEAMPM DTDATE DTMONYY DTWKDATX DTYEAR E8601DT B8601DT"
		+ " E8601DZ B8601DZ MDYAMPM NLDATM ";
	
	public String name;
	public int width;
	public int decimals;
	
	public ColumnFormat(String name, int width, int decimals)
	{
		this.name = name;
		this.width = width;
		this.decimals = decimals;
	}
	
	// SQL type of a numeric column shown with this format
	public int sqlType()
	{
		// Padding with spaces makes the lookup whole-word. "date" becomes " DATE ", which is found
		// in DATES, while " DAT " is found nowhere and gives DOUBLE; an empty name gives two
		// spaces, which no list contains.
		String key = " " + name.toUpperCase() + " ";
		
		return DATES.contains(key) ? Types.DATE : TIMES.contains(key) ? Types.TIME
			: DATETIMES.contains(key) ? Types.TIMESTAMP : Types.DOUBLE;
	}
}
