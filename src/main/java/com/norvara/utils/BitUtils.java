/*
 * Static helpers that set, clear and test bit n of an int mask, e.g. SET_BIT(0, 5) returns 32.
 */
package com.norvara.utils;

public class BitUtils 
{
	public static int SET_BIT(int x, byte n)
	{
		x |= (1 << n);
		return x;
	}
	public static int RESET_BIT(int x, byte n)
	{
		x &= ~(1 << n);
		return x;
	}
	public static boolean IS_BIT_SET(int x, byte n)
	{
		if((x >> n & 1) == 1){
			return true;
		}	
		return false;
	}
}
