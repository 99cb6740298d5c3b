/*
 * Wraps a LocalDateTime built from calendar fields at millisecond precision. It gives those fields
 * back, converts the value to a Date in the system default time zone, and formats it with a small
 * pattern language of letter runs.
 */
package EllaBex;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Date;
import java.util.Locale;

public class DateTimeValue {

	private LocalDateTime value;

	public DateTimeValue(int year, int month, int day, int hour, int minute, int second, int millisecond) {
		// Milliseconds become nanoseconds; a field out of range, such as month 13, makes
		// LocalDateTime.of throw DateTimeException.
		value = LocalDateTime.of(year, month, day, hour, minute, second, millisecond * 1000000);
	}

	public int getYear() { return value.getYear(); }
	public int getMonth() { return value.getMonthValue(); }
	public int getDay() { return value.getDayOfMonth(); }
	public int getDayOfYear() { return value.getDayOfYear(); }
	public int getHour() { return value.getHour(); }
	public int getMinute() { return value.getMinute(); }
	public int getSecond() { return value.getSecond(); }
	public int getMillisecond() { return value.getNano() / 1000000; }

	public Date toDate() {
		return Date.from(value.atZone(ZoneId.systemDefault()).toInstant());
	}

	/** .NET-style pattern: MMMM, dddd, f..., other characters literal. */
	public String format(String pattern) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < pattern.length();) {
			char c = pattern.charAt(i);
			int n = 1;
			// Counts the run of one repeated letter, so MMMM is read as a single token with n = 4.
			while (i + n < pattern.length() && pattern.charAt(i + n) == c)
				n++;
			i += n;
			switch (c) {
			// A run of M of any length gives the full English month name, and a run of d the full
			// weekday name rather than the day number.
			case 'M': out.append(value.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH)); break;
			case 'd': out.append(value.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH)); break;
			// Pads milliseconds to three digits, then adds zeros and cuts the text to n: 45 ms
			// gives 045 for fff and 0450 for ffff; more than nine f throw.
			case 'f': out.append((String.format("%03d", getMillisecond()) + "000000").substring(0, n)); break;
			// Any other character is copied with its whole run, so yyyy prints yyyy.
			default: out.append(String.valueOf(c).repeat(n));
			}
		}
		return out.toString();
	}
}
