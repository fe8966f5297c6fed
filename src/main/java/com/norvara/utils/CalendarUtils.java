package com.norvara.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class CalendarUtils 
{
	
	/**
	 * To set Date and time in Calendar Object, it will automatically set the current Date
	 * @param alarmTime int set the time in hhmm (24-hrs format)
	 * @return Calendar Object.
	 */
	public Calendar setCalendarTime(int alarmTime, Date currentDate){
		int hours,minutes,seconds;
		hours = alarmTime/100; //calculating Hours
		minutes = alarmTime % 100; // calculating minutes
		seconds = 0; // set to zero seconds
		Calendar calendar = Calendar.getInstance();

		calendar.set(Calendar.HOUR_OF_DAY, hours);
		calendar.set(Calendar.MINUTE, minutes);
		calendar.set(Calendar.SECOND, seconds);
		return calendar;
	}

	public Calendar getCalendar( Date currentDate){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(currentDate);
		return calendar;
	}
	
	/** 
	 * 
	 * @param inputStr String of the format hh:mm:ss
	 * @return time in hhmm format , 2 = 0:02 A.M , 1530 = 15:30 hrs
	 */
	public int timeParser(String inputStr){
		String Delimeters = ":";
		int hours=0,minutes=0,startTime;
		startTime = -1;
		if (inputStr != null){
			StringTokenizer st = new StringTokenizer(inputStr.toLowerCase(),
					Delimeters);
			hours = Integer.parseInt(st.nextToken());
			minutes = Integer.parseInt(st.nextToken());
			startTime = hours * 100 + minutes;
		}
		return startTime;
	} 
	
	/**
	 * 
	 * @param inputStr String of the format dd/mm/yyyy  hh:mm
	 * ie, date with time. 
	 * <p> Date or time parts missing from inputStr are taken as 0.
	 * @param timeWithDate not used
	 * 
	 * @return time in milliseconds, or the current time if inputStr is null
	 */
	
	public long dateParser(String inputStr, long timeWithDate){
		String Delimeters = " /:";
		int day=0,month=0,year=0,hours=0,minutes=0;
		/**To supply the later parts of Date same as current date*/
		Calendar calendar = Calendar.getInstance();
		
		if(inputStr != null){
			//Parsing date time
			StringTokenizer st = new StringTokenizer(inputStr.toLowerCase(),Delimeters);
			// countTokens counts only the tokens still unread, so the time check below sees what
			// is left after the date.
			if(st.countTokens() >= 3){
				day = Integer.parseInt(st.nextToken());
				month = Integer.parseInt(st.nextToken());
				year = Integer.parseInt(st.nextToken());
			}
			// A time-only string has two tokens, so it skips the date branch and leaves day, month
			// and year at 0.
			if(st.countTokens() >= 2){
				hours = Integer.parseInt(st.nextToken());
				minutes = Integer.parseInt(st.nextToken());
			}

			/**in Calendar Class, month is 0-based*/
			calendar.set(year, (month-1), day, hours, minutes);
		}
		return calendar.getTimeInMillis();
	}
}
