/*
 * Encodes error code n as the one-hot mask 1 << n; checkErrorCode needs an exact match, so code 3
 * matches 8 but not 10.
 */
package com.norvara.utils;

public class ErrorUtils
{
	public static int setErrorCode(byte code)
	{
		return (1 << code);
	}
	public static boolean checkErrorCode(int errorCode, byte code){
		if(errorCode == (1<<code)){
			return true;
		}
		return false;
	}
}
