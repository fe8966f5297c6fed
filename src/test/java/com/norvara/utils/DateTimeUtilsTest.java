/*
 * Checks time and date parsing in CalendarUtils, five-minute rounding and am/pm text in
 * RaDateUtils, and millisecond-to-second conversion in TimeUtils.
 */
package com.norvara.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateTimeUtilsTest {

	static Date today(int hours, int minutes) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hours);
		calendar.set(Calendar.MINUTE, minutes);
		return calendar.getTime();
	}

	@Test
	public void calendarUtilsParsesTimesAndDates() {
		CalendarUtils utils = new CalendarUtils();
		// Times come back as HHmm integers, so "15:30:00" gives 1530; null gives -1.
		assertEquals(1530, utils.timeParser("15:30:00"));
		assertEquals(-1, utils.timeParser(null));

		// The date text puts the day first: 10 is the day and 12 the month.
		Calendar parsed = utils.getCalendar(new Date(utils.dateParser("10/12/2026 14:30", 0)));
		assertEquals(10, parsed.get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.DECEMBER, parsed.get(Calendar.MONTH));
		assertEquals(2026, parsed.get(Calendar.YEAR));
		assertEquals(14, parsed.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, parsed.get(Calendar.MINUTE));

		Calendar now = Calendar.getInstance();
		Calendar alarm = utils.setCalendarTime(1530, now.getTime());
		assertEquals(now.get(Calendar.DAY_OF_YEAR), alarm.get(Calendar.DAY_OF_YEAR));
		assertEquals(15, alarm.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, alarm.get(Calendar.MINUTE));
		assertEquals(0, alarm.get(Calendar.SECOND));
	}

	@Test
	public void raDateUtilsRoundsAndFormats() {
		// Rounding always moves up to the next five-minute mark, even from a mark: 23:42 gives
		// 2345, 23:45 gives 2350, and 23:58 wraps past midnight to 0.
		assertEquals(2345, RaDateUtils.getDateInHhMm(today(23, 42), true));
		assertEquals(2350, RaDateUtils.getDateInHhMm(today(23, 45), true));
		assertEquals(0, RaDateUtils.getDateInHhMm(today(23, 58), true));
		assertEquals(2342, RaDateUtils.getDateInHhMm(today(23, 42), false));
		assertEquals("1:05pm", RaDateUtils.getTimeStringInAmPm(today(13, 5)));
		assertEquals("9:07am", RaDateUtils.getTimeStringInAmPm(today(9, 7)));
		// 12345 ms is cut to 12 whole seconds.
		assertEquals(12, TimeUtils.getTimeInSeconds(12345));
	}
}
