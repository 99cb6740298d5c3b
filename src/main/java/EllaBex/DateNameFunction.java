/*
 * Implements a DATENAME-style function that takes a date-part name and a date value, and returns
 * the named part of that date as text. The part name is looked up case-insensitively in a static
 * alias table, which maps it to a code from 0 to 13. The switch in evaluate turns that code into a
 * string taken from the parsed DateTimeValue.
 */
package EllaBex;

import java.sql.Types;
import java.util.Calendar;
import java.util.Hashtable;

public class DateNameFunction extends BaseFunction {
	
	/**
	 * Maps each lowercase alias to a part code. Note that "y" means day of year and "n" means
	 * minute, not year or month.
	 */
	private static Hashtable dateParts = new Hashtable();
	
	static {
		dateParts.put("year", 0);	
		dateParts.put("yy", 0);
		dateParts.put("yyyy", 0);
		
		dateParts.put("quarter", 1);
		dateParts.put("qq", 1);
		dateParts.put("q", 1);
		
		dateParts.put("month", 2);
		dateParts.put("mm", 2);
		dateParts.put("m", 2);
		
		dateParts.put("dayofyear",3);
		dateParts.put("dy", 3);
		dateParts.put("y", 3);
		
		dateParts.put("day", 4);
		dateParts.put("dd", 4);
		dateParts.put("d", 4);
		
		dateParts.put("week", 5);
		dateParts.put("wk", 5);
		dateParts.put("ww", 5);
		
		dateParts.put("weekday", 6);
		dateParts.put("dw", 6);
		
		dateParts.put("hour", 7);
		dateParts.put("hh", 7);
		
		dateParts.put("minute", 8);
		dateParts.put("mi", 8);
		dateParts.put("n", 8);
		
		dateParts.put("second", 9);
		dateParts.put("ss", 9);
		dateParts.put("s", 9);
		
		dateParts.put("millisecond", 10);
		dateParts.put("ms", 10);
		
		dateParts.put("microsecond", 11);
		dateParts.put("mcs", 11);
		
		dateParts.put("nanosecond", 12);
		dateParts.put("ns", 12);	
		
		dateParts.put("tzoffset", 13);
		dateParts.put("tz", 13);
	}
	

	public DateNameFunction(){
		super("DATENAME", Types.VARCHAR, 2,2);
	}

	@Override
	public Object evaluate(EvalContext context,Object[] args)throws Exception{
		validateArgs(args);
		// The part name is checked before the date. So an empty or null part throws even when the
		// date itself is null, while a null date with a valid part returns null.
		if(isNull(args[0])||converter.toText(args[0],null).length()<=0)
			throw ErrorFactory.error("Function", ErrorFactory.message("The date part cannot be null."),new Object[]{});
		
		if(isNull(args[1]))
			return null;
		
		String expr = converter.toText(args[1],null);
		DateTimeValue datetime = converter.toDateTime(expr,null);
		Object out=null;
		int part = -1;
		
		// A name missing from the table leaves part at -1, which falls to the default case and
		// throws.
		if(dateParts.containsKey(converter.toText(args[0],null).toLowerCase()))
			part = ((Integer)dateParts.get(converter.toText(args[0],null).toLowerCase())).intValue();
		
		switch(part){
		case 0:
			out = ""+datetime.getYear();
			break;
		case 1:
			// Months 1 to 3 map to quarter 1. For example, month 5 gives (5-1)/3+1 = 2.
			out = ""+((datetime.getMonth()-1)/3+1);
			break;
		case 2:
			out = datetime.format("MMMM");
			break;
		case 3:
			out = ""+datetime.getDayOfYear();
			break;
		case 4:
			out = ""+datetime.getDay();
			break;
		case 5:
			// Weeks start on Sunday; the other week-numbering rules come from the default-locale
			// Calendar.
			Calendar calendar = Calendar.getInstance();
			calendar.setFirstDayOfWeek(Calendar.SUNDAY);
			calendar.setTime(datetime.toDate());
			out = ""+calendar.get(Calendar.WEEK_OF_YEAR);
			break;
		case 6:
			out = datetime.format("dddd");
			break;
		case 7:
			out = ""+datetime.getHour();
			break;
		case 8:
			out = ""+datetime.getMinute();
			break;
		case 9:
			out = ""+datetime.getSecond();
			break;
		case 10:
			out = ""+datetime.getMillisecond();
			break;
		case 11:
			out = datetime.format("ffffff");
			break;
		case 12:
			out = datetime.format("fffffff00");
			break;
		case 13:
			throw ErrorFactory.error("Function", ErrorFactory.message("TZoffset is not yet supported."),new Object[0]);
		default:
			throw ErrorFactory.error("Function", ErrorFactory.message("Invalid date-part string."),new Object[0]);
		}
		
		return out;
	}
	
}
