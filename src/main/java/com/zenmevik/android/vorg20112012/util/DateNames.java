package com.zenmevik.android.vorg20112012.util;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Short day and month names for Calendar values.
 */
public final class DateNames
{
	private static final DateFormatSymbols SYMBOLS = DateFormatSymbols.getInstance(Locale.ENGLISH);

	/** Calendar.DAY_OF_WEEK, 1 (Sunday) .. 7. */
	public static String getDayName(int day)
	{
		return SYMBOLS.getShortWeekdays()[day];
	}

	/** Calendar.MONTH, 0 (January) .. 11. */
	public static String getMonthName(int month)
	{
		return SYMBOLS.getShortMonths()[month];
	}
}
