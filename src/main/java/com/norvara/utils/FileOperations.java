/*
 * Static helpers that create, rename, recursively delete and measure files and directories on the
 * local file system, and run a shell command against an existing path. The instance method
 * generateLastUpdatesZipFile chains FileSort, which picks the most recently modified entries of
 * each input directory, with FileCompress, which writes those entries into one zip named by the
 * current time. Most failures surface as a false, zero or null return, often with a log line,
 * rather than as an exception.
 */
package com.norvara.utils;

import com.norvara.logger.MLogger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;

public class FileOperations {

	// Creation Section
	public static boolean createDirectory(final String dirPath) {

		File file = new File(dirPath);

		boolean ret = false;

		// Returns true only when this call created the directory; an already existing path, even a
		// directory, yields false.
		if(!file.exists()) {
			ret = file.mkdirs();
		}
		return ret;
	}

	// File name Section
	public static boolean rename(final String oldName, final String newName) {
		File oldFileName = new File(oldName);
		File newFileName = new File(newName);
		// The result comes straight from File.renameTo, so false is the only signal that the move
		// failed.
		return oldFileName.renameTo(newFileName);
	}

	// Deletion Section
	public static boolean delete(final String filePath) { 

		File file = new File(filePath);

		boolean ret = false;
		if(file.exists()) {
			// list() returns null for a plain file, so files and empty directories both take the
			// single-delete branch.
			String children[] = file.list();
			
			if(children == null || children.length == 0) {
				MLogger.i(MLogger.MOD_FILE_IO, "Deleting file 2 : " + ret + " path -> " + file.getPath());
				ret = file.delete();
			}
			else {
				for(int i = 0; i < children.length; i++) {
					// define a File object to delete
					File fileToDelete = new File(file, children[i]);

					String path = null;
					// Subdirectories are emptied by recursion before their parent is removed; the
					// recursive results are not checked.
					if(fileToDelete.isDirectory()) {
						path = fileToDelete.getPath();
						delete(path);
					}
					else {
						MLogger.i(MLogger.MOD_FILE_IO, "Deleting file : " + ret + " -> " + path);
						ret = fileToDelete.delete();
					}
				}
				// Only this final delete sets the return value, so a child that could not be
				// removed shows up as false because the directory is still non-empty.
				ret = file.delete();
			}
		}
		else {
			MLogger.i(MLogger.MOD_FILE_IO, "File doesn't exists");
			ret = false;
		}

		return ret;
	}

	// ownership & permissions section
	public static void operationByShellCommand(String path, String command) {
		File file = new File(path);

		// The command and path are joined with one space, and Runtime.exec(String) splits on
		// whitespace, so a path containing spaces reaches the command as several arguments.
		String cmd = command + " " + path;
		if (file.exists()) {
			Runtime runtime = Runtime.getRuntime();
			try {
				// The process is started but neither waited for nor read, so the method returns
				// before the command finishes.
				runtime.exec(cmd);
			}
			catch(IOException e) {
				MLogger.i(MLogger.MOD_FILE_IO, "unable to execute : " + cmd + " error " + e);
			}
		}
		else {
			MLogger.i(MLogger.MOD_FILE_IO, "file not exist");
		}
	}

	// Size Section
	public static long getSize(final String dirPath) {

		long ret = 0;

		File dirPathFile = new File(dirPath);

		if (!dirPathFile.exists()) {
			MLogger.i(MLogger.MOD_FILE_IO, "file doesn't exist");
			return ret;
		}

		if (dirPathFile.isFile()) {
			ret = dirPathFile.length();
		}
		else if (dirPathFile.isDirectory()) {
			// An explicit stack replaces recursion: each popped directory adds its files' lengths
			// and pushes its subdirectories, so deep trees do not grow the call stack.
			Stack<File> dirlist = new Stack<File>();

			dirlist.clear();

			dirlist.push(dirPathFile);

			while(!dirlist.isEmpty())
			{
				File dirCurrent = dirlist.pop();

				File[] fileList = dirCurrent.listFiles();
				// Unreadable directories list as null and are skipped, adding nothing to the
				// total.
				if (fileList == null)
					continue;
				for(int i=0; i < fileList.length; i++) {
					if (fileList[i].isDirectory()) {
						dirlist.push(fileList[i]);
					}
					else {
						ret += fileList[i].length();
					}
				}
			}
		}

		return ret;
	}
	
	//Send-Email Section
	private static final String  DEFAULT_ZIP_FILE_EXTENSION = ".zip";
	private static final String  DATE_FORMAT = "dd-MM-yy__HH_mm_ss";
	
	/**
	 * Not static, so callers need an instance. Returns the zip path, or null when the inputs are
	 * empty, no entries are picked, the destination cannot be made or nothing is compressed.
	 */
	public String generateLastUpdatesZipFile(ArrayList<String> directoryList, int noOfDaysUpdate, String destinationDirectory) {

		MLogger.i(MLogger.MOD_UTILS, "Creating zip with number of update-days, " + noOfDaysUpdate);

		String retPath = null;

		FileSort fileSort = null;
		ArrayList<String> attachmentFileList = null;
		FileCompress fileCompress = null;
		File destDirectoryFile = null;
		Date currentDate = null;
		SimpleDateFormat simpleDateFormat = null;
		String currentDateString = null;
		String destinationFilePath = null;
		ArrayList<String> compressedFilesList = null;
		boolean fileRet = true;

		if(directoryList == null || directoryList.size() <= 0) {
			MLogger.w(MLogger.MOD_UTILS, "\t " + "Zip Operation failed, Input list empty!");
			return retPath;
		}

		if(destinationDirectory == null || destinationDirectory.length() <= 0) {
			MLogger.w(MLogger.MOD_UTILS, "\t " + "Zip Operation failed, Destination Directory not given!");
			return retPath;
		}

		// Calling Sort Module, directoryList->Input
		fileSort = new FileSort();
		// The count is passed on unchanged; FileSort treats it as the number of newest entries to
		// take from each directory.
		attachmentFileList = fileSort.getSortedListByTime(directoryList, noOfDaysUpdate);

		if(attachmentFileList == null || attachmentFileList.size() <= 0) {
			MLogger.w(MLogger.MOD_UTILS, "\t " + "Sorting Failed, can't create zip");
			if(fileSort != null) {
				fileSort.releaseObjects();
				fileSort = null;
			}
			return retPath;
		}

		destDirectoryFile = new File(destinationDirectory);

		// mkdir creates only the last path level, and a path with no parent part is never created
		// here, leaving fileRet true.
		if(!destDirectoryFile.exists() && (destDirectoryFile.getParent() != null)) {
			MLogger.i(MLogger.MOD_UTILS, "\t " + "Destination Directory not found, Path -> " + destinationDirectory);
			MLogger.i(MLogger.MOD_UTILS, "\t " + "Creating...");
			fileRet = destDirectoryFile.mkdir();
		}

		if(!fileRet) {
			MLogger.w(MLogger.MOD_UTILS, "\t " + "Zip Operation failed, Directory can't be created!");
			if(fileSort != null) {
				fileSort.releaseObjects();
				fileSort = null;
			}
			return retPath;
		}
		MLogger.i(MLogger.MOD_UTILS, "\t " + "Created Successfully");

		currentDate = new Date(System.currentTimeMillis());
		simpleDateFormat = new SimpleDateFormat(DATE_FORMAT);
		currentDateString = simpleDateFormat.format(currentDate);

		// The timestamp is appended directly to destinationDirectory, so the zip lands inside that
		// directory only if the string ends with a separator.
		destinationFilePath = destinationDirectory + currentDateString + DEFAULT_ZIP_FILE_EXTENSION;

		// Calling Compress Module
		fileCompress = new FileCompress(attachmentFileList, destinationFilePath);
		compressedFilesList = fileCompress.createZip();

		if(compressedFilesList == null || compressedFilesList.size() <= 0) {
			return null;
		}

		// Whether the zip exists on disk, not the list returned by createZip, decides whether the
		// path is returned.
		File file = new File(destinationFilePath);
		if(file.exists()) {
			MLogger.i(MLogger.MOD_UTILS, "\t " +  "Operation Zip file creating success");
			MLogger.i(MLogger.MOD_UTILS, "\t " + "Created Path -> " + destinationFilePath);
			retPath = destinationFilePath;
		}
		else {
			retPath = null;
			MLogger.e(MLogger.MOD_UTILS, "File Not Found, " + attachmentFileList);
		}

		// Release pointers
		MLogger.i(MLogger.MOD_UTILS, "\t\t" + "Releasing Objects...");

		if(destDirectoryFile != null) {
			destDirectoryFile = null;
		}

		if(currentDate != null) {
			currentDate = null;
		}

		if(simpleDateFormat != null) {
			simpleDateFormat = null;
		}

		if(compressedFilesList != null) {
			compressedFilesList.clear();
			compressedFilesList = null;
		}

		if(fileCompress != null) {
			fileCompress.releaseObjects();
			fileCompress = null;
		}

		if(fileSort != null) {
			fileSort.releaseObjects();
			fileSort = null;
		}

		return retPath;
	}
}
