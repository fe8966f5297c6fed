package com.norvara.utils;

public class TimeUtils {

	/*
	 * Method to get the time in seconds
	 */
	public static long getTimeInSeconds(long theTime) {

		/*
		 * Java time is in milliseconds,so convert to seconds by dividing by 1000
		 */	
		return theTime / 1000;
	}
}
