package EllaBex;

import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

/**
 * Encodes a value for a numeric column as a SAS double in the file's byte order (set by
 * BitReader.newWriter for this thread). Dates become days and times or datetimes seconds from
 * 1960-01-01 as the column's format asks; null gives the SAS missing value. Columns shorter than
 * 8 bytes keep the high bytes.
 */
class NumericEncoder
{
	static final ThreadLocal<Boolean> littleEndian = ThreadLocal.withInitial(() -> true);
	
	private static final long MISSING = 0xFFFFFE0000000000L;
	
	public static byte[] encode(Object value, ColumnInfo col)
	{
		double number = value == null ? Double.NaN : toNumber(value, col.sqlType);
		long bits = Double.isNaN(number) ? MISSING : Double.doubleToLongBits(number);
		byte[] bytes = new byte[col.length];
		
		for(int i = 0; i < bytes.length; i++)
		{
			bytes[littleEndian.get() ? bytes.length - 1 - i : i] = (byte)(bits >>> (56 - 8 * i));
		}
		
		return bytes;
	}
	
	private static double toNumber(Object value, int sqlType)
	{
		if(value instanceof Number)
		{
			return ((Number)value).doubleValue();
		}
		
		if(value instanceof String)
		{
			String text = ((String)value).trim();
			
			if(text.isEmpty())
			{
				return Double.NaN;
			}
			
			try
			{
				return Double.parseDouble(text);
			}
			catch(NumberFormatException error)
			{
				text = text.replace('T', ' ');
				value = text.indexOf(':') < 0 ? java.sql.Date.valueOf(text)
					: text.indexOf('-') < 0 ? Time.valueOf(text) : Timestamp.valueOf(text);
			}
		}
		
		java.util.Date date = (java.util.Date)value;
		LocalDateTime time = (date instanceof Timestamp ? (Timestamp)date : new Timestamp(date.getTime())).toLocalDateTime();
		
		return sqlType == Types.DATE ? time.toLocalDate().toEpochDay() + 3653
			: sqlType == Types.TIME ? time.toLocalTime().toNanoOfDay() / 1e9
			: time.toEpochSecond(ZoneOffset.UTC) + 315619200L + time.getNano() / 1e9;
	}
}
