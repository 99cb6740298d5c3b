/*
 * Implements a seven-argument SQL function of TIMESTAMP type that builds a DateTimeValue from
 * year, month, day, hour, minute, second and millisecond. Each argument is first converted to int
 * and then range-checked. Any failure raises a Function error that names the part at fault.
 */
package EllaBex;

import java.sql.Types;

public class DatetimeFromPartsFunction extends BaseFunction
{
	public DatetimeFromPartsFunction()
	{
		super("DATETIMEFROMPARTS", Types.TIMESTAMP, 7, 7);
	}
	
	@Override
	public Object evaluate(EvalContext evalctx, Object[] args) throws Exception
	{
		// Check the argument(s) of the function
		validateArgs(args);
		
		// Parse arguments
		int year;
		
		try
		{
			// A failed conversion is replaced by the same message the range check uses, so a
			// non-number and an out-of-range value produce the same error, and the original
			// exception is dropped.
			year = converter.toInt(args[0], 0);
		}
		catch(Exception error)
		{
			throw ErrorFactory.error("Function",
				ErrorFactory.message("Year is not a valid value."), new Object[0]);
		}
		
		int month;
		
		try
		{
			month = converter.toInt(args[1], 0);
		}
		catch(Exception error)
		{
			throw ErrorFactory.error("Function",
				ErrorFactory.message("Month is not a valid value."), new Object[0]);
		}
		
		int day;
		
		try
		{
			day = converter.toInt(args[2], 0);
		}
		catch(Exception error)
		{
			throw ErrorFactory.error("Function",
				ErrorFactory.message("Day is not a valid value."), new Object[0]);
		}
		
		int hour;
		
		try
		{
			hour = converter.toInt(args[3], 0);
		}
		catch(Exception error)
		{
			throw ErrorFactory.error("Function",
				ErrorFactory.message("Hour is not a valid value."), new Object[0]);
		}
		
		int minute;
		
		try
		{
			minute = converter.toInt(args[4], 0);
		}
		catch(Exception error)
		{
			throw ErrorFactory.error("Function",
				ErrorFactory.message("Minutes is not a valid value."), new Object[0]);
		}
		
		int second;
		
		try
		{
			second = converter.toInt(args[5], 0);
		}
		catch(Exception error)
		{
			throw ErrorFactory.error("Function",
				ErrorFactory.message("Seconds is not a valid value."), new Object[0]);
		}
		
		int millisecond;
		
		try
		{
			millisecond = converter.toInt(args[6], 0);
		}
		catch(Exception error)
		{
			throw ErrorFactory.error("Function",
				ErrorFactory.message("Milliseconds are not a valid value."), new Object[0]);
		}
		
		// Validate arguments
		if(year < 0)
		{
			// The checks run in order and stop at the first bad part. Year 0 is accepted. Day is
			// checked only against 1 to 31, so month 2 with day 31 passes this point, and how
			// DateTimeValue handles it decides the outcome.
			throw ErrorFactory.error("Function",
				ErrorFactory.message("Year is not a valid value."), new Object[0]);
		}
		else if(month < 1 || month > 12)
		{
			throw ErrorFactory.error("Function",
				ErrorFactory.message("Month is not a valid value."), new Object[0]);
		}
		else if(day < 1 || day > 31)
		{
			throw ErrorFactory.error("Function",
				ErrorFactory.message("Day is not a valid value."), new Object[0]);
		}
		else if(hour < 0 || hour > 23)
		{
			throw ErrorFactory.error("Function",
				ErrorFactory.message("Hour is not a valid value."), new Object[0]);
		}
		else if(minute < 0 || minute > 59)
		{
			throw ErrorFactory.error("Function",
				ErrorFactory.message("Minutes is not a valid value."), new Object[0]);
		}
		else if(second < 0 || second > 59)
		{
			throw ErrorFactory.error("Function",
				ErrorFactory.message("Seconds is not a valid value."), new Object[0]);
		}
		else if(millisecond < 0 || millisecond > 999)
		{
			// Milliseconds must lie in 0 to 999. For example, 1000 fails here instead of carrying
			// over into seconds.
			throw ErrorFactory.error("Function",
				ErrorFactory.message("Milliseconds are not a valid value."), new Object[0]);
		}
		
		// Return the date
		return new DateTimeValue(
			year, month, day, hour, minute, second, millisecond);
	}
}
