/*
 * Checks GeneralUtils formatting of values into SQL text, its date conversions, text helpers and
 * stack traces, plus StringUtils capitalizing and first-name extraction.
 */
package com.norvara.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Timestamp;

import org.junit.Test;

public class GeneralUtilsTest {

	@Test
	public void formatsSqlValues() {
		// Strings become quoted SQL literals with quotes and backslashes doubled; null becomes the
		// bare word null.
		assertEquals("'O''Brien'", GeneralUtils.getFormattedString("O'Brien"));
		assertEquals("null", GeneralUtils.getFormattedString(null));
		assertEquals("'C:\\\\temp\\\\'", GeneralUtils.getFormattedString("C:\\temp\\"));

		long millis = 1765400000123L;
		// Milliseconds are cut to whole seconds, so 1765400000123 gives FROM_UNIXTIME(1765400000)
		// whether it is passed as a long, a Date or a Timestamp.
		assertEquals("FROM_UNIXTIME(1765400000)", GeneralUtils.getFormattedDateTimeString(millis));
		assertEquals("FROM_UNIXTIME(1765400000)", GeneralUtils.getFormattedDateTimeString(new java.sql.Date(millis)));
		assertEquals("FROM_UNIXTIME(1765400000)", GeneralUtils.getFormattedDateTimeString(new Timestamp(millis)));
		assertEquals("FROM_UNIXTIME(631152000)", GeneralUtils.getFormattedDateTimeString(new java.sql.Date(631152000000L)));
		assertEquals("FROM_UNIXTIME(631152000)", GeneralUtils.getFormattedDateTimeString(new Timestamp(631152000000L)));
		assertEquals("null", GeneralUtils.getFormattedDateTimeString((java.sql.Date) null));
		assertEquals("null", GeneralUtils.getFormattedDateTimeString((Timestamp) null));

		// Zero means no date, so both give null; other values round-trip to the same milliseconds.
		assertNull(GeneralUtils.getDate(0));
		assertNull(GeneralUtils.getDateTime(0));
		assertEquals(millis, GeneralUtils.getDateTime(GeneralUtils.getDate(millis)));
		assertEquals(millis, GeneralUtils.getDateTime(GeneralUtils.getDateTime(millis)));
	}

	@Test
	public void handlesText() {
		assertEquals("JRT", GeneralUtils.getInitials("john ronald tolkien"));
		// Ten digits pass, alone or after +91; eleven digits or null fail.
		assertTrue(GeneralUtils.isValidPhoneNo("0123456789"));
		assertTrue(GeneralUtils.isValidPhoneNo("+910123456789"));
		assertFalse(GeneralUtils.isValidPhoneNo("01234567890"));
		assertFalse(GeneralUtils.isValidPhoneNo(null));
		// Seconds become hours or minutes plus a two-digit remainder: 3725 is 1 h 2 min 5 s,
		// giving "1:02hrs", and 125 gives "2:05mins".
		assertEquals("1:02hrs", GeneralUtils.formatDuration(3725));
		assertEquals("2:05mins", GeneralUtils.formatDuration(125));

		Exception e = new IllegalStateException("outer", new java.io.IOException("inner"));
		String trace = GeneralUtils.getStackTrace(e);
		assertTrue(trace, trace.contains("java.lang.IllegalStateException: outer"));
		assertTrue(trace, trace.contains("java.io.IOException: inner"));

		// true capitalizes every word and false only the first; blank text gives an empty string.
		assertEquals("Hello Big World", StringUtils.capitalize("hello big world", true));
		assertEquals("Hello big world", StringUtils.capitalize("hello big world", false));
		assertEquals("", StringUtils.capitalize("   ", true));
		assertEquals("Ada", StringUtils.getFirstName("Ada Lovelace"));
		assertEquals("", StringUtils.getFirstName(null));
	}
}
