/*
 * Stateless helpers that turn Java values into SQL literal text, convert between epoch
 * milliseconds and java.sql date types, and format names, phone numbers, durations and exception
 * reports.
 */
package com.norvara.utils;

public class GeneralUtils {
	
	public static long maxTenDigits(long dateTime) {
		
		// Keeps only the leading ten digits of the value
		
		String dateTimeString = Long.toString(dateTime);
		// Works on decimal digits, not on a unit: 1234567890123 becomes 1234567890, while a value
		// of ten digits or fewer is returned unchanged.
		if(dateTimeString.length() > 10) {
			dateTimeString = dateTimeString.substring(0,10);
			dateTime = Long.valueOf(dateTimeString);
		}
		
		return dateTime;
	}

	public static String getFormattedString(String value) {
		String retStr = "null" ;
		
		if(value != null) {
			// Backslashes are doubled before quotes so the added escapes are not escaped again;
			// O'Neil becomes 'O''Neil', and null becomes the bare word null.
			if(value.contains("'") || value.contains("\\")) {
				value = value.replace("\\", "\\\\").replace("'", "''");
			}
			retStr = new StringBuilder().append("'").append(value).append("'").toString();
		}
		
		return retStr ;
	}
	
	public static String getFormattedDateTimeString(long dateTimeLong) {
		
		// Expects seconds; maxTenDigits also cuts a millisecond value down to its leading ten
		// digits.
		return "FROM_UNIXTIME(" + maxTenDigits(dateTimeLong) + ")";
	}
	
	public static String  getFormattedDateTimeString(java.sql.Date date){
		String formatted = null;
		if(date == null) {
			formatted = getFormattedString(null);
		}
		else {
			// Milliseconds are divided down to seconds before wrapping; a null date gives the
			// unquoted null literal.
			formatted = getFormattedDateTimeString(date.getTime() / 1000);
		}
		
		return formatted;
	}
	
	public static String getFormattedDateTimeString(java.sql.Timestamp dateTime) {
		String formatted = null;
		if(dateTime == null) {
			formatted = getFormattedString(null);
		}
		else {
			formatted = getFormattedDateTimeString(dateTime.getTime() / 1000);
		}
		
		return formatted;
	}
	
	public static long getDateTime(java.sql.Date date){
		long retValue = 0;
		if(date != null){
			retValue = date.getTime();
		}
		
		return retValue;
	}
	
	public static long getDateTime(java.sql.Timestamp dateTime) {
		long retValue = 0;
		if(dateTime != null){
			retValue = dateTime.getTime();
		}
		return retValue;
	}
	
	public static java.sql.Date getDate(long dateTimeLong) {
		java.sql.Date date = null;
		// Zero is treated as no value and maps to null, mirroring getDateTime, which maps null to
		// 0.
		if(dateTimeLong != 0) {
			date = new java.sql.Date(dateTimeLong);
		}
		return date;
	}
	
	public static java.sql.Timestamp getDateTime(long dateTimeLong) {
		java.sql.Timestamp timeStamp = null;
		if(dateTimeLong != 0) {
			timeStamp = new java.sql.Timestamp(dateTimeLong);
		}
		return timeStamp;
	}
	
	public static String getInitials(String  value) {
		String retStr = "";
		value = value.toUpperCase();
		// Throws on null or empty input; initials are the first character plus each character
		// right after a space, so "ada lovelace" gives "AL".
		retStr = retStr + value.charAt(0);
		
		for(int i = 1; i < value.length(); i++) {
			char c = value.charAt(i);
			if(c == ' ' && i < value.length()-1) {
				retStr = retStr + value.charAt(i+1);
			}
		}
		return retStr;
	}
	
	//Method to validate phone no
	public static boolean isValidPhoneNo(String phoneNo) {
		// Only the length is checked, 10 or 13 characters; the content is not.
		if(phoneNo != null && (phoneNo.length() == 10 || phoneNo.length() == 13)) {
			return true;
		}
		
		return false;
	}
	
	public static String formatDuration(int duration) {
		String durationString = "";
		
		// duration is in seconds: 3725 gives "1:02hrs" with leftover seconds dropped, and 125
		// gives "2:05mins".
		if(duration >= 3600) {
			durationString = String.format("%d:%02dhrs", duration/3600, (duration % 3600)/60);
		}
		else {
			durationString = String.format("%d:%02dmins", duration/60, duration%60);
		}
		
		return durationString;
	}
	

	public static String getStackTrace(Throwable e) {
		StackTraceElement[] trace = e.getStackTrace();
		
		String report = "Exception Details : \n\t\t";
		
		report += e.toString() + "\n\n";

		report += "--------- Stack trace ---------\n";

		for (int i = 0; i < trace.length; i++)
			report += "    " + trace[i].toString() + "\n";
		report += "-------------------------------\n\n";

		// The underlying exception, if any, can be found with getCause
		report += "--------- Cause ---------\n\n";
		// Only one level of cause is reported; deeper causes are not followed.
		Throwable cause = e.getCause();
		if (cause != null) {
			report += cause.toString() + "\n\n";
			trace = cause.getStackTrace();
			for (int i = 0; i < trace.length; i++)
				report += "    " + trace[i].toString() + "\n";
		}
		report += "-------------------------------\n\n";

		return report;
	}
}
