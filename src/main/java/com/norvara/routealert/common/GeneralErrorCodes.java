/*
 * Shared status constants: success is 0 and each failure is a distinct negative int, so a negative
 * result always means failure.
 */
package com.norvara.routealert.common;

public class GeneralErrorCodes 
{
	public static final byte CODE_SUCCESS 				= 0;
	public static final int ERROR_INVALID_FILENAME 		= -1;
	public static final int ERROR_FILE_NOTFOUND 		= -2;
	public static final int ERROR_NOT_CONNECTED 		= -3;
	public static final int ERROR_DATA_SEND_FAILED 		= -4;	
	public static final int ERROR_GENERAL_FAILURE 		= -5;
	public static final int ERROR_PARSING_FAILED 		= -6;
}
