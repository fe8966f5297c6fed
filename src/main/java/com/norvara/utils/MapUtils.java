package com.norvara.utils;

public class MapUtils {

	/**
	 * Great-circle distance in metres by the spherical law of cosines. Longitude comes before
	 * latitude. 111189.57696 is metres per degree of arc on a sphere of radius about 6371 km.
	 */
	public static double CalcDistance(double firstLongitude, double firstLatitude, double secondLongitude, double secondLatitude) {

		// convert to radians
		final double pIBy180 = 0.017453292519943;
		double lon1_inRad = firstLongitude*pIBy180;
		double lat1_inRad = firstLatitude*pIBy180;
		double lon2_inRad = secondLongitude*pIBy180;
		double lat2_inRad = secondLatitude*pIBy180;

		double dist = ( Math.sin(lat1_inRad)*Math.sin(lat2_inRad) + Math.cos(lat1_inRad)*Math.cos(lat2_inRad)*Math.cos(lon1_inRad-lon2_inRad));

		// Rounding can push the cosine just above 1 for identical points, and acos would then
		// return NaN. Snapping to 1 yields 0 m.
		if (Math.abs(dist-1.0)<2.E-15) {
			dist=1.0;
		}

		dist = Math.acos(dist);
		dist = dist/pIBy180;
		dist = dist * 111189.57696;

		return dist;
	}

	/**
	 * Initial bearing in degrees clockwise from north, in [0, 360). Coincident points give 0. The
	 * quadrant branches match atan2(y, x).
	 */
	public static double CalculateBearing(double firstLongitude, double firstLatitude, double secondLongitude, double secondLatitude) {
		double angle = -1;
		// convert to radians
		final double pIBy180 = 0.017453292519943;
		double lon1_inRad = firstLongitude*pIBy180; // lon1
		double lat1_inRad = firstLatitude*pIBy180; // lat1
		double lon2_inRad = secondLongitude*pIBy180; // lon2
		double lat2_inRad = secondLatitude*pIBy180; // lat2

		double x = 0;
		double y = 0;

		y = Math.sin(lon2_inRad-lon1_inRad)*  Math.cos(lat2_inRad);
		x = Math.cos(lat1_inRad)*  Math.sin(lat2_inRad) - Math.sin(lat1_inRad)*  Math.cos(lat2_inRad)*  Math.cos(lon2_inRad-lon1_inRad);

		final double K180BypI = 57.29577951;

		if ( y > 0 ) {
			if (x >0) {
				angle = Math.atan (y / x) * K180BypI; // first quadrant
			}
			if (x < 0) {
				angle = 180 - Math.atan (- 1.0 *(y/x)) * K180BypI; // second quadrant
			}
			if (x == 0) {
				angle = 90; // first quadrant
			}
		}

		if ( y < 0 ) {
			if (x >0) {
				angle = Math.atan (- 1.0 * (y / x)) * - K180BypI; // forth quadrant
			}
			if (x < 0) {
				angle = Math.atan (y / x) * K180BypI - 180; // third quadrant
			}
			if (x == 0) {
				angle = 270; // forth quadrant
			}
		}

		if ( y == 0 ) {
			if (x >0) {
				angle = 0; // first quadrant
			}
			if (x < 0) {
				angle = 180; // third quadrant
			}
			if (x == 0) {
				angle = 0; // undefined bearing
			}
		}

		if ( angle < 0 ) {
			// A bearing of -30 becomes 330.
			angle = 360 + angle; // adding 360 to negative angle values to get correct north bearing
		}

		return angle;
	}

	/**
	 * Degree offsets summed and scaled by 80,000 m: 0.01 longitude plus 0.02 latitude gives 2400
	 * m.
	 */
	public static float GetApproxDistanceTo(double firstLongitude, double firstLatitude, double secondLongitude, double secondLatitude)
	{
		// get the dinstance between the two points based on a calculation on their offsets. This is harsh.
		// Both the longitude and the latitude difference are weighted by a factor of approximately 80km.
		float distance = (float) ((Math.abs(firstLongitude - secondLongitude)+Math.abs(firstLatitude - secondLatitude)) *80000.0);

		return distance;
	}

	/**
	 * Folds the signed difference into about [-180, 180]: 350 - 10 gives -20, and 10 - 350 gives
	 * 20.
	 */
	public static float GetBearingDiff(float firstAngle, float secondAngle) {
		float BearingDiff = firstAngle - secondAngle;

		if (BearingDiff < 0) {
			if ( Math.abs(BearingDiff) > (360 + BearingDiff) ) {
				BearingDiff = 360 + BearingDiff;
			}
		}
		else {
			if ( BearingDiff > (Math.abs(360 - BearingDiff)) ) {
				BearingDiff = BearingDiff - 360;
			}
		}

		return BearingDiff;
	}

	/**
	 * Bits 0-1 add 1 and bits 2-3 add 2, so the result is 0 to 3. For example, 0x05 gives 3.
	 */
	public static int AnalyzeIsAround(int aIsAround)
	{
		int analysis = 0;
		if ((aIsAround&0x03)>0)analysis+=1;
		if ((aIsAround&0x0C)>0)analysis+=2;

		return analysis;
	}
}
