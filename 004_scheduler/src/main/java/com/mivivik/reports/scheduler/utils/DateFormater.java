/*
 * Converts between "yyyy-MM-dd HH:mm" text and Date values and reads single calendar fields from a
 * date. Each getter points the one shared Calendar at its argument, then stores the field in the
 * matching int field and returns it.
 */
package com.mivivik.reports.scheduler.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Parses and formats dates in "yyyy-MM-dd HH:mm" form and extracts calendar fields.
 */

public class DateFormater {

	int month;
	int dayOfMonth;
	int hoursOfDay;
	int minutesOfDay;

	private static final Logger logger = LogManager.getLogger(DateFormater.class);
	/**
	 * Uses the default time zone and locale; every getter resets it with setTime before reading.
	 */
	Calendar calendar = Calendar.getInstance();

	public Date formatDate(String dateInString) {
		try {
			SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			return formater.parse(dateInString);

		} catch (ParseException p) {
			logger.error(p.getMessage());
			// Parse errors are logged, then rethrown unchecked with the original exception as
			// cause.
			throw new IllegalArgumentException(p.getMessage(), p);
		}
	}

	public int getMonth(Date date) {
		calendar.setTime(date);
		// Calendar.MONTH counts from zero, so adding 1 gives 1 for January through 12 for
		// December.
		month = calendar.get(Calendar.MONTH) + 1;
		return month;

	}

	public int getDayOfMonth(Date date) {
		calendar.setTime(date);
		dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		return dayOfMonth;

	}

	public int getHoursOfDay(Date date) {
		calendar.setTime(date);
		hoursOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		return hoursOfDay;

	}

	public int getMinutesOfDay(Date date) {
		calendar.setTime(date);
		minutesOfDay = calendar.get(Calendar.MINUTE);
		return minutesOfDay;

	}

	public String convertToDate(Long mills) {
		// Negative millisecond values give null instead of a date before 1970.
		if (mills < 0) {
			return null;
		}
		Date date = new Date(mills);
		SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formater.format(date);

	}

}
