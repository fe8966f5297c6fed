/*
 * Converts a Date's local hour and minute into an HHMM short or a 12-hour am/pm string.
 */
package com.norvara.utils;

import java.util.Date;

public class RaDateUtils {
	public static short getDateInHhMm(Date date, boolean roundMinutes) {

		short minutes = (short)date.getMinutes();
		short hours = (short) date.getHours();

		if(roundMinutes){
			
			//Rounding up minutes to the next multiple of 5, like 23:42->45 , 23:45->50 etc
			short addNum = (short) (5 - (minutes - (minutes/5)*5));
			
			minutes += addNum;
			if(minutes >= 60){
				hours = (short) ((hours == 23) ? 0 : hours+1);
				minutes = 0;
			}
		}

		short hhmm = (short) ((hours * 100) + minutes);
		return hhmm;
	}

	public static String getTimeStringInAmPm(Date date) {
		short minutes = (short)date.getMinutes();
		short hours = (short) date.getHours();

		// Hour 0 stays 0, so midnight prints as "0:05am", while hour 12 stays 12 with pm.
		boolean am = ((hours >= 12) ? false : true);
		if(!am) {
			if(hours > 12) {
				hours -= 12;
			}
		}

		String timeInAmPm = String.format("%d:%02d%s", hours, minutes, (am ? "am" : "pm"));

		return timeInAmPm;
	}
}
