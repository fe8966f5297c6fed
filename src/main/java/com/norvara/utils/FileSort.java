/*
 * Picks each given directory's most recently modified entries and gathers their paths into one
 * list. Each instance pairs a File with its modification time so an array of them can be sorted
 * through Comparable. The no-argument instance reuses mFile and mLastModifiedTime for the
 * directory being walked and accumulates results in mLastModifiedFilesList, which releaseObjects
 * clears.
 */
package com.norvara.utils;

import com.norvara.logger.MLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class FileSort implements Comparable {

	/**
	 * Passed as the count to take every entry of each directory.
	 */
	public static final int REQUEST_FOR_ALL_FILES = -999;

	public File mFile;
	public long mLastModifiedTime;

	ArrayList<String> mLastModifiedFilesList = null;

	private FileSort(File file) {
		mFile = file;
		mLastModifiedTime = file.lastModified();
	}

	public FileSort() {
	}
	
	//Comparator Method  
	public int compareTo(Object object) { 
		
		long objectTime = ((FileSort) object).mLastModifiedTime;
		
		// Orders by modification time, oldest first; equal times compare as 0.
		int ret = (mLastModifiedTime < objectTime ? -1 : (mLastModifiedTime == objectTime ? 0 : 1));
		
		return ret;
		
	}
	
	//Function To Sort files
	public ArrayList<String> getSortedListByTime(ArrayList<String> filesPathList, int requestForUpdates) {

		if(filesPathList == null || filesPathList.size() <= 0) {
			return mLastModifiedFilesList;
		}
		
		//Creating array-list obj
		mLastModifiedFilesList = new ArrayList<String>();

		for(Iterator<String> itr = filesPathList.iterator(); itr.hasNext();) {

			String fileName = itr.next().toString();
			mFile = new File(fileName);
			mLastModifiedTime = mFile.lastModified();
			
			generateList(requestForUpdates);

		}  

		return mLastModifiedFilesList;
	}
	

	//Method To create list
	private void generateList(int requestForUpdates)  {
		
		int noOfFiles = 0;
		int counter = 0;
		
		if(!mFile.exists()) {
			MLogger.w(MLogger.MOD_UTILS,"File Not Found, " + mFile.toString());
			return;
		}

		File[] files = mFile.listFiles();
		FileSort pairs[] = new FileSort[files.length];
		
		for(int i = 0; i< files.length; i++) {  
			pairs[i] = new FileSort(files[i]);  
		}  
		
		Arrays.sort(pairs); 
		
		noOfFiles = files.length;
		
		// Counts at or above the entry count, or the sentinel, are clamped to the entry count;
		// zero or any other negative value takes nothing.
		if(requestForUpdates == REQUEST_FOR_ALL_FILES || requestForUpdates >= noOfFiles) {
			requestForUpdates = noOfFiles;
		}
		
		ArrayList<String> filesListTemp = new ArrayList<String>();
		
		// Walking the ascending sorted array backwards yields newest first; with times 10, 30, 20
		// the list becomes 30, 20, 10, and a count of 2 keeps 30 and 20.
		for(int i = files.length-1; i>= 0; i--) {
			files[i] = pairs[i].mFile;
			filesListTemp.add(files[i].toString());
		}
		
		counter = 0;

		if(filesListTemp != null && filesListTemp.size() > 0) {

			for(Iterator<String> itr = filesListTemp.iterator(); itr.hasNext();) {

				if(++counter <= requestForUpdates) {
					String path = itr.next();
					mLastModifiedFilesList.add(path);
					
					MLogger.i(MLogger.MOD_UTILS, "" + path);
				}
				else {
					break;
				}
			}
		}

		// Release filesListTemp
		if(filesListTemp != null) {
			filesListTemp.clear();
			filesListTemp = null;
		}
	}

	// Release objects
	public void releaseObjects() {
		if(mLastModifiedFilesList != null) {
			mLastModifiedFilesList.clear();
			mLastModifiedFilesList = null;
		}
	}
}
