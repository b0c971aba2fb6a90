/*
 * Formats a millisecond timestamp as day.month.year hours:minutes through one shared static
 * SimpleDateFormat, using the device's default locale and time zone.
 */
package com.torviria.russia.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	public  static  SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	private static final int DAY = 24 * 3600;
	private static final int HOUR = 3600;
	private static final int MINUTE = 60;
	public static String getDate(long time) {
		Date date = new Date(time);
		return sdf.format(date);
	}
}
