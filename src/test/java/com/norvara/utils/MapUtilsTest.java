/*
 * Checks MapUtils distance, bearing and bit-flag helpers, with each point given as longitude then
 * latitude.
 */
package com.norvara.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MapUtilsTest {

	@Test
	public void measuresDistances() {
		assertEquals(111189.58, MapUtils.CalcDistance(0, 0, 0, 1), 0.1);
		assertEquals(80000, MapUtils.GetApproxDistanceTo(0, 0, 0.5, 0.5), 0.001);
	}

	@Test
	public void bearingsCoverAllQuadrants() {
		// Bearings run clockwise from north in degrees, and identical points give 0.
		assertEquals(0, MapUtils.CalculateBearing(0, 0, 0, 1), 0.01);
		assertEquals(90, MapUtils.CalculateBearing(0, 0, 1, 0), 0.01);
		assertEquals(180, MapUtils.CalculateBearing(0, 0, 0, -1), 0.01);
		assertEquals(270, MapUtils.CalculateBearing(0, 0, -1, 0), 0.01);
		assertEquals(0, MapUtils.CalculateBearing(5, 5, 5, 5), 0.01);
		// The difference is first minus second, taken the shorter way round: 10 minus 350 gives
		// 20, not -340.
		assertEquals(20, MapUtils.GetBearingDiff(10, 350), 0.001);
		assertEquals(-20, MapUtils.GetBearingDiff(350, 10), 0.001);
	}

	@Test
	public void analyzesIsAround() {
		assertEquals(1, MapUtils.AnalyzeIsAround(0x01));
		assertEquals(2, MapUtils.AnalyzeIsAround(0x04));
		assertEquals(3, MapUtils.AnalyzeIsAround(0x05));
		assertEquals(0, MapUtils.AnalyzeIsAround(0));
	}
}
