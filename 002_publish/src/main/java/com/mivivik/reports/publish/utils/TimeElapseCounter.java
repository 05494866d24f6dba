package com.mivivik.reports.publish.utils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Date-time text of now and the time elapsed between two dates.
 */
public final class TimeElapseCounter {

	private TimeElapseCounter() {
	}

	/** Now as "yyyy-MM-dd HH:mm". */
	public static String getDateTimeNow() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	/** The time from start to end as "d days, h hours, m minutes". */
	public static String printDifference(Date startDate, Date endDate) {
		long different = endDate.getTime() - startDate.getTime();
		long days = TimeUnit.MILLISECONDS.toDays(different);
		long hours = TimeUnit.MILLISECONDS.toHours(different) % 24;
		long minutes = TimeUnit.MILLISECONDS.toMinutes(different) % 60;
		return days + " days, " + hours + " hours, " + minutes + " minutes";
	}
}
