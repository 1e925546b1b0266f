package com.valsaren.components;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateStamp {
	public int compareTo2(DateStamp anotherDate) {
		return(toDate().compareTo(anotherDate.toDate()));
		}

	protected static final String[] monthAbbreviations;
	protected int day = -1;
	protected int month = -1;
	protected int year = -1;
	protected int hour = -1;
	protected int minute = -1;
	protected int second = -1;


	private static String blankText = "";
	private static String dateSeparator = "";
	private static String hourPrefix = "";
	private static String hourSeparator = "";
	private static String zeroPadding = "";
	private static String minuteSeparator = "";
	private static String zeroPadHour = "";
	private static String monthNameJan = "";
	private static String monthNameFeb = "";
	private static String monthNameMar = "";
	private static String monthNameApr = "";
	private static String monthNameMay = "";
	private static String monthNameJun = "";
	private static String monthNameJul = "";
	private static String monthNameAug = "";
	private static String monthNameSep = "";
	private static String monthNameOct = "";
	private static String monthNameNov = "";
	private static String monthNameDec = "";

	static {
		blankText = xorDecode(blankText);
		dateSeparator = xorDecode(dateSeparator);
		hourPrefix = xorDecode(hourPrefix);
		hourSeparator = xorDecode(hourSeparator);
		zeroPadding = xorDecode(zeroPadding);
		minuteSeparator = xorDecode(minuteSeparator);
		zeroPadHour = xorDecode(zeroPadHour);
		monthNameJan = xorDecode(monthNameJan);
		monthNameFeb = xorDecode(monthNameFeb);
		monthNameMar = xorDecode(monthNameMar);
		monthNameApr = xorDecode(monthNameApr);
		monthNameMay = xorDecode(monthNameMay);
		monthNameJun = xorDecode(monthNameJun);
		monthNameJul = xorDecode(monthNameJul);
		monthNameAug = xorDecode(monthNameAug);
		monthNameSep = xorDecode(monthNameSep);
		monthNameOct = xorDecode(monthNameOct);
		monthNameNov = xorDecode(monthNameNov);
		monthNameDec = xorDecode(monthNameDec);


		monthAbbreviations = new String[]{monthNameJan,monthNameFeb,monthNameMar,monthNameApr,monthNameMay,monthNameJun,monthNameJul,monthNameAug,monthNameSep,monthNameOct,monthNameNov,monthNameDec};
	}



	public DateStamp(Date time) {
		if (time != null) {
			GregorianCalendar cal = new GregorianCalendar();
			cal.setTime(time);

			day = cal.get(Calendar.DAY_OF_MONTH);
			month = cal.get(Calendar.MONTH) + 1;
			year = cal.get(Calendar.YEAR);
			hour = cal.get(Calendar.HOUR_OF_DAY);
			minute = cal.get(Calendar.MINUTE);
			second = cal.get(Calendar.SECOND);

			if (hour + minute + second == 0) {
				second = minute = hour = -1;
			}

		}
	}

	public DateStamp() {}

	public DateStamp(int daVal, int moVal, int yeVal, int huVal, int miVal, int seVal) {
		day = daVal;
		month = moVal;
		year = yeVal;
		hour = huVal;
		minute = miVal;
		second = seVal;
	}


	public String toString() {
		String result = (day == -1) ? blankText : new StringBuffer(String.valueOf(day)).append(dateSeparator).append(monthAbbreviations[month - 1]).append(dateSeparator).append(year).toString();

		if (day != -1 && hour + minute + second != 0 && hour + minute + second != -3) {
			result = new StringBuffer(String.valueOf(result)).append(hour < 10 ? hourPrefix : hourSeparator).append(hour == -1 ? 0 : hour).append(minute < 10 ? zeroPadding : minuteSeparator).append(minute == -1 ? 0 : minute).append(second < 10 ? zeroPadding : minuteSeparator).append(second == -1 ? 0 : second).toString();
		}

		return (result);
	}

	protected Date toDate() {
		GregorianCalendar cal = new GregorianCalendar(year == -1 ? 0 : year, month == -1 ? 0 : month - 1, day == -1 ? 0 : day, hour == -1 ? 0 : hour, minute == -1 ? 0 : minute, second == -1 ? 0 : second);

		return (cal.getTime());
	}


	public static String currentTime() {
		GregorianCalendar cal = new GregorianCalendar();
		long now = System.currentTimeMillis();
		cal.setTime(new Date(now));
		String result = blankText;
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);

		return (new StringBuffer(String.valueOf(
					hour < 10 ? zeroPadHour : result
					)
				)
				.append(hour)
				.append(minute < 10 ? zeroPadding : minuteSeparator)
				.append(minute)
				.append(second < 10 ? zeroPadding : minuteSeparator)
				.append(second).toString());

	}

	public static String currentDateTime() {
		String result = blankText;
		GregorianCalendar cal = new GregorianCalendar();
		long now = System.currentTimeMillis();
		cal.setTime(new Date(now));
		result = new String(new StringBuffer(String.valueOf(cal.get(Calendar.DAY_OF_MONTH))).append(dateSeparator).append(monthAbbreviations[cal.get(Calendar.MONTH)]).append(dateSeparator).append(cal.get(Calendar.YEAR)).toString());
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);

		if (hour + minute + second != 0) {
			result = new StringBuffer(String.valueOf(result)).append(hour < 10 ? hourPrefix : hourSeparator).append(hour).append(minute < 10 ? zeroPadding : minuteSeparator).append(minute).append(second < 10 ? zeroPadding : minuteSeparator).append(second).toString();
		}

		return (result);
	}

	public static String currentDate() {
		GregorianCalendar cal = new GregorianCalendar();
		long now = System.currentTimeMillis();
		cal.setTime(new Date(now));

		return (new String(new StringBuffer(String.valueOf(cal.get(Calendar.DAY_OF_MONTH))).append(dateSeparator).append(monthAbbreviations[cal.get(Calendar.MONTH)]).append(dateSeparator).append(cal.get(Calendar.YEAR)).toString()));
	}

	private static String xorDecode(String s) {
		int xorKey = 39962;
		int len = s.length();
		char[] chars = new char[len];
		for (int i = 0; i < len; i++) {
			chars[i] = (char) (s.charAt(i) ^ xorKey);
		}
		return new String(chars);
	}
}
