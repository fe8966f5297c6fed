/*
 * Small string helpers for capitalizing words and taking the first word of a name.
 */
package com.norvara.utils;

import com.norvara.logger.MLogger;

import java.util.StringTokenizer;

public class StringUtils {

	public static String capitalize(String inputStr, boolean allWordsFirstCharacter) {

		// Null input throws here; the result is trimmed even when nothing is capitalized.
		inputStr = inputStr.trim();
		if(inputStr.length() == 0) {
			return inputStr;
		}
		int index = 0;
		final StringBuffer stringBuffer = new StringBuffer(inputStr);

		do {
			try {
				stringBuffer.replace(index, index + 1, stringBuffer.substring(index, index + 1).toUpperCase());			
			}catch(Exception e) {
				MLogger.e(MLogger.MOD_EXCEPTION, "Out of bound Exception, error code : " +e+ " Str="+stringBuffer + " Len=" + stringBuffer.length());
				MLogger.dumpException(e);
			}
			// indexOf returns -1 when no space remains, making index 0 and ending the loop; with
			// two spaces in a row the next character is a space, so "ada  lee" still ends as "Ada
			// Lee".
			index = stringBuffer.indexOf(" ", index) + 1;
		}while(allWordsFirstCharacter && index > 0 && index < stringBuffer.length());

		return stringBuffer.toString();
	}


	public static String getFirstName(String fullName) {

		if(fullName == null || fullName.length() == 0) {
			return "";
		}

		String firstName = "";
		String delimiter = " ";
		StringTokenizer st = new StringTokenizer( fullName, delimiter );

		if( st.hasMoreTokens() ) {
			// Runs of spaces are skipped, so leading spaces do not yield an empty first name; a
			// string of only spaces gives "".
			firstName = st.nextToken();
		}
		
		return firstName;

	}


}
