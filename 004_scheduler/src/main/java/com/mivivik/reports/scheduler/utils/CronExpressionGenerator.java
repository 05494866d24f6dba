package com.mivivik.reports.scheduler.utils;

import java.util.Date;

 /**
  * 
  * Cron Expression-
  * 
  * Secs	Minutes	Hours	 Day Of Month	Month	Day Of Week	Year
    *		*			*	   *				*		  *			     *
 *
 */
public class CronExpressionGenerator {
 
    public CronExpressionGenerator(Date date){
    	
    	  startDate = date;
    	  
    	  DateFormater formater = new DateFormater();
    	 month=String. valueOf(formater.getMonth(startDate));
    	 dayOfMonth=String. valueOf(formater.getDayOfMonth(startDate));
    	 hours=String. valueOf(formater.getHoursOfDay(startDate));
    	 minutes=String. valueOf(formater.getMinutesOfDay(startDate));
    	
    }
	/*
	 * Hourly: 0 m h/r * * ?
	 *for bi-hrly, tri-hrly etc from cron we get time in hrs which is repeat
	 * Daily: 0 m h 1/1 * ?
	 * Weekly: 0 m h ? * w 
	 *
	 *Monthly: 0 m h d 1/1 ?
	 * 
	 *quaterly: 0 m h d o/3 ?
	 * 
	 * Yearly: 0 m h d o ? 
	 * 
	 */
	
	private String month;
	private String dayOfMonth;
	private String hours;
	private String minutes;
	private String daysOfWeek;
	private String repeat;
	Date startDate;
	
	
	public String cronExpression(String schedulePeriod,String value){
		
		String cronExpression="";
		switch(schedulePeriod.toUpperCase()){
		case "HOURLY":
			repeat=value;
			// Start hour is reduced to its first slot of the day, so h/r still fires at it. Hour
			// 14 with repeat 3 gives 2/3, firing at 2, 5, ... 14. value must parse to a positive
			// integer.
			hours=String.valueOf(Integer.parseInt(hours) % Integer.parseInt(value));
			cronExpression =SchedulePeriod.HOURLY.getCronExpression();
			break;
		case "WEEKLY":
			// Upper case keeps day names free of the lowercase placeholder letters replaced after
			// w.
			daysOfWeek=value.toUpperCase();
			cronExpression =SchedulePeriod.WEEKLY.getCronExpression();
			break;
		case "DAILY":
			cronExpression =SchedulePeriod.DAILY.getCronExpression();
			break;
		case "QUARTERLY":
			// Start month is reduced to its first month in the quarter cycle. Month 11 gives 2, so
			// o/3 fires in February, May, August and November.
			month=String.valueOf((Integer.parseInt(month) - 1) % 3 + 1);
			cronExpression =SchedulePeriod.QUARTERLY.getCronExpression();
			break;
		case "ANNUALLY":
			cronExpression =SchedulePeriod.ANNUALLY.getCronExpression();
			break;
		case "MONTHLY":
			cronExpression =SchedulePeriod.MONTHLY.getCronExpression();
			break;
			// Unknown periods leave the expression empty, so an empty string is returned.
			default : 
				break;
		}
		return cronExpression.replaceAll("m", minutes).replaceAll("h", hours).replaceAll("d", dayOfMonth).replaceAll("w", daysOfWeek).replaceAll("o", month).replaceAll("r", repeat);
	}
  
	
	private enum SchedulePeriod {

		HOURLY("0 m h/r * * ? *"), WEEKLY("0 m h ? * w *"), DAILY("0 m h 1/1 * ? *"), QUARTERLY("0 m h d o/3 ? *"),
		ANNUALLY("0 m h d o ? *"),MONTHLY("0 m h d 1/1 ? *");

		private String cronExpression;

		private SchedulePeriod(String expression) {
			this.cronExpression = expression;
		}

		public String getCronExpression() {
			return cronExpression;
		}
	}
}
