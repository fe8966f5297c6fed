/*
 * Opens a text writer on a file, creating missing parent directories first, and makes every
 * directory along a path writable by all through shell chmod calls.
 */
package com.norvara.utils;

import com.norvara.logger.MLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;

public class RaFileUtils {


	public static OutputStreamWriter fileOpen(String fileName, boolean appendMode) {
		File file = new File(fileName);

		boolean fileRet = false;
		// A failed mkdirs is not fatal here; opening the stream below decides success.
		if(!file.exists() && (file.getParent() != null)) {
			try {
				fileRet = new File(file.getParent()).mkdirs();
			}
			catch(Exception e) {
				MLogger.e(MLogger.MOD_FILE_IO, "Unable to create directory for " + fileName);
				MLogger.dumpException(e);
				return null;
			}
			if(fileRet) {
				MLogger.e(MLogger.MOD_FILE_IO, "Directory has been created for " + fileName);
			}
		}

		FileOutputStream fileOutStream = null;
		try
		{
			fileOutStream = new FileOutputStream(file, appendMode);
		}
		catch(FileNotFoundException e)
		{
			MLogger.dumpException(e);
			return null;
		}

		// Uses the platform default charset; the caller owns the writer and must close it.
		OutputStreamWriter osw = new OutputStreamWriter(fileOutStream);
		
		return osw;
	}
	
	public void chmodToWRX(String filename) {
		File file = new File(filename);
		
		if(file.isFile()) {
			filename = file.getParent();
		}
		
		String Delimeters  = "/";
		
		StringTokenizer st = new StringTokenizer( filename, Delimeters );
		
		// Prefixes always start at the root, so a relative name is treated as absolute; /a/b/c
		// runs chmod on /a/, /a/b/ and /a/b/c/ in turn.
		String folders = "/";
		while( st.hasMoreTokens() ) {
			String folderName = st.nextToken();
			folders += folderName + "/";
			FileOperations.operationByShellCommand(folders, "chmod a+rwx");
		}
	}
}
