/*
 * Turns loosely typed values into an int, text or a DateTimeValue, giving the caller's default
 * when the value is null. Datetimes are parsed from the value's trimmed text with one pattern that
 * takes a date, a time, or both.
 */
package EllaBex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValueConverter {

	/**
	 * The date is year-month-day with a 1 to 4 digit year, and the time is h:mm with optional
	 * seconds and fraction. A space, a T or nothing separates them, and both halves are optional,
	 * so empty text also matches.
	 */
	private static final Pattern DATETIME = Pattern.compile(
		"(?:(\\d{1,4})-(\\d{1,2})-(\\d{1,2}))?(?:[ T]?(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2})(?:\\.(\\d+))?)?)?");

	public int toInt(Object value, int defaultValue) {
		if (value == null)
			return defaultValue;
		if (value instanceof Number)
			return ((Number) value).intValue();
		// Other values go through their text as a double and are then truncated: "12.9" gives 12.
		return (int) Double.parseDouble(value.toString().trim());
	}

	public String toText(Object value, String defaultValue) {
		return value == null ? defaultValue : value.toString();
	}

	public DateTimeValue toDateTime(Object value, DateTimeValue defaultValue) throws Exception {
		if (value == null)
			return defaultValue;
		Matcher m = DATETIME.matcher(value.toString().trim());
		// Text that matched neither a date nor a time, such as "" or "x", is refused.
		if (!m.matches() || m.group(1) == null && m.group(4) == null)
			throw ErrorFactory.error("Converter", "Cannot convert \"{0}\" to a datetime.", new Object[] { value });
		// A time alone (java.sql.Time) falls on 1900-01-01.
		boolean timeOnly = m.group(1) == null;
		// The fraction becomes milliseconds from its first three digits after padding: "5" gives
		// 500, "12" gives 120, "123456" gives 123. Missing time, seconds or fraction give 0.
		return new DateTimeValue(timeOnly ? 1900 : num(m.group(1)), timeOnly ? 1 : num(m.group(2)), timeOnly ? 1 : num(m.group(3)),
			num(m.group(4)), num(m.group(5)), num(m.group(6)),
			m.group(7) == null ? 0 : Integer.parseInt((m.group(7) + "00").substring(0, 3)));
	}

	private static int num(String text) {
		return text == null ? 0 : Integer.parseInt(text);
	}
}
