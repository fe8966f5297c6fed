/*
 * Checks setting, clearing and testing bit 15 of 16-bit values, and that ErrorUtils stores error
 * code n as bit n, so code 3 gives 8 (1 << 3) and checking 8 for code 2 fails.
 */
package com.norvara.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BitUtilsTest {

	@Test
	public void setsResetsAndChecksBits() {
		assertEquals(0x8001, BitUtils.SET_BIT(0x0001, (byte) 15));
		assertEquals(0x7FFF, BitUtils.RESET_BIT(0xFFFF, (byte) 15));
		assertTrue(BitUtils.IS_BIT_SET(0x8000, (byte) 15));
		assertFalse(BitUtils.IS_BIT_SET(0x7FFF, (byte) 15));

		assertEquals(8, ErrorUtils.setErrorCode((byte) 3));
		assertTrue(ErrorUtils.checkErrorCode(8, (byte) 3));
		assertFalse(ErrorUtils.checkErrorCode(8, (byte) 2));
	}
}
