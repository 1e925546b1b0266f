/*
 * Stores a calendar date and an optional time of day as separate fields, each -1 when unset, taken
 * from a java.util.Date or left empty. toString prints the date with a month name from
 * Constants.MONTHS and adds the time only when one is set. getDateValue turns the fields back into
 * a Date with unset fields as 0, and compareTo compares two instances through those Dates.
 * getCurrentTime is a separate static helper that formats the current local time as HH:MM:SS.
 */
package com.valsaren.components;

import com.valsaren.Constants;

import java.util.Date;
import java.util.GregorianCalendar;

public class DateTime
{
	// -1 marks a field as unset
	protected int day = -1;
	protected int month = -1;
	protected int year = -1;
	protected int hour = -1;
	protected int minute = -1;
	protected int second = -1;

	public DateTime(Date p_DateTime)
	{
		// A null Date leaves every field unset.
		if (p_DateTime != null)
		{
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTime(p_DateTime);
			day = calendar.get(calendar.DATE);
			// Calendar months are zero-based, so the stored month runs from 1 to 12.
			month = calendar.get(calendar.MONTH) + 1;
			year = calendar.get(calendar.YEAR);
			hour = calendar.get(calendar.HOUR_OF_DAY);
			minute = calendar.get(calendar.MINUTE);
			second = calendar.get(calendar.SECOND);
			// An exact midnight, 00:00:00, is treated as date-only: all three time fields go back
			// to -1.
			if (hour + minute + second == 0)
			{
				second = -1;
				minute = -1;
				hour = -1;
			}
		}
	}

	public DateTime()
	{
	}

	public String toString()
	{
		// With no day, the result is an empty string. Otherwise month - 1 indexes the month-name
		// array.
		String retString =
			day == -1 ? "" : (day + "-" + Constants.MONTHS[month - 1] +
							  "-" + year);
		// The time is added only when a date is present and the time sum is neither 0 nor -3 (all
		// three unset). Example: hour 9, minute 5, second 0 gives " 09:05:00".
		if (day != -1 && hour + minute + second != 0 && hour + minute + second != -3)
			retString += (hour < 10 ? " 0" : " ") + (hour == -1 ? 0 : hour) +
						 (minute < 10 ? ":0" : ":") +
						 (minute == -1 ? 0 : minute) +
						 (second < 10 ? ":0" : ":") +
						 (second == -1 ? 0 : second);
		return retString;
	}

	protected Date getDateValue()
	{
		// The month is turned back into a zero-based value. Each unset field becomes 0.
		return (new GregorianCalendar(year == -1 ? 0 : year,
							month == -1 ? 0 : month - 1,
							day == -1 ? 0 : day,
							hour == -1 ? 0 : hour,
							minute == -1 ? 0 : minute,
							second == -1 ? 0 : second)).getTime();
	}

	public static String getCurrentTime()
	{
		GregorianCalendar calendar = new GregorianCalendar();
		long time = System.currentTimeMillis();
		calendar.setTime(new Date(time));
		int hours = calendar.get(calendar.HOUR_OF_DAY);
		int minutes = calendar.get(calendar.MINUTE);
		int seconds = calendar.get(calendar.SECOND);
		return (hours < 10 ? "0" : "") + hours +
				(minutes < 10 ? ":0" : ":") + minutes +
				(seconds < 10 ? ":0" : ":") + seconds;
    }

	public int compareTo(DateTime p_OtherDateTime)
	{
		return getDateValue().compareTo(p_OtherDateTime.getDateValue());
	}
}
