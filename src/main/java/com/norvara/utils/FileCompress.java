/*
 * Collects file paths and writes them into one zip archive, naming each entry by the part of its
 * path after the last '/'. createZip skips paths that cannot be opened and any whose name is
 * already in mCompressedFilesList, then returns that list of added source paths. The list lives
 * across createZip calls until releaseObjects(), so names added by one call are skipped in the
 * next.
 */
package com.norvara.utils;

import com.norvara.logger.MLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileCompress 
{
	/**
	 * Read chunk size used when copying each file into the zip.
	 */
	private static final int BUFFER_SIZE = 2048;

	private ArrayList<String> mFileList = null;
	private String mZipFileNameAndLocation = null;
	
	/**
	 * Source paths already written, used to reject duplicate entry names and returned by
	 * createZip.
	 */
	private ArrayList<String> mCompressedFilesList = null; 
	
	public FileCompress(ArrayList<String> fileList, String zipFileNameAndLocation)
	{
		mFileList = fileList;
		mZipFileNameAndLocation = zipFileNameAndLocation;
	}
	
	public FileCompress(){}
	
	public void addToZipFile(String fileAndPathToAdd) {
		if(mFileList == null){
			mFileList = new ArrayList<String>();
		}
		if(mFileList == null){
			return;
		}
		mFileList.add(fileAndPathToAdd);
	}
	
	public void setZipFileName(String zipFileNameAndLocation){
		mZipFileNameAndLocation = zipFileNameAndLocation;
	}
	
	public ArrayList<String> createZip()
	{
		// Returns null only when both inputs are unset; in every other case errors are logged and
		// the list gathered so far is returned.
		if(mFileList == null && mZipFileNameAndLocation == null){
			return null;
		}
		try{
			BufferedInputStream bufferedInputStream = null;
			FileOutputStream fileOutputStream = new FileOutputStream(mZipFileNameAndLocation);
			ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(fileOutputStream));
			if(mCompressedFilesList == null){
				mCompressedFilesList = new ArrayList<String>();
			}
			// Set a buffer size
			byte[] data = new byte[BUFFER_SIZE];

			// Number of bytes read
			int count;

			if(mFileList != null && mFileList.size() > 0){
				Iterator<String> itr = mFileList.iterator();
				MLogger.i(MLogger.MOD_FILE_IO,"File Compression Started .........");
				MLogger.i(MLogger.MOD_FILE_IO, "Adding Files to -> " + mZipFileNameAndLocation );

				while(itr.hasNext()){
					String currentFileSentToZip = itr.next();
					
					MLogger.i(MLogger.MOD_FILE_IO,"Adding : " + currentFileSentToZip);
					
					FileInputStream fileInputStream;
					try{
						fileInputStream = new FileInputStream(currentFileSentToZip);
					}
					catch(Exception e)
					{
						MLogger.dumpException(e);
						// An unreadable path is logged and skipped without aborting the archive.
						continue;
					}
					bufferedInputStream = new BufferedInputStream(fileInputStream, BUFFER_SIZE);

					// Entries keep only the base name, so /a/log.txt and /b/log.txt clash, and the
					// second is skipped below.
					ZipEntry zipEntry = new ZipEntry(currentFileSentToZip.substring(currentFileSentToZip.lastIndexOf("/") + 1));

					int fileEntryCount = multipleEntryCheck(zipEntry);
					if(fileEntryCount > 0){
						if(bufferedInputStream != null){
							bufferedInputStream.close();
						}
						continue;
					}
					
					// Recorded before copying so that the next duplicate check sees it.
					mCompressedFilesList.add(currentFileSentToZip);
					
					zipOutputStream.putNextEntry(zipEntry);

					// Copies in chunks of up to 2048 bytes until read returns -1.
					while ((count = bufferedInputStream.read(data, 0, BUFFER_SIZE)) != -1){
						zipOutputStream.write(data, 0, count);
					}
					if(bufferedInputStream != null){
						bufferedInputStream.close();
					}
				}
			}
			if(zipOutputStream != null){
				// Closing writes the archive's central directory; without it the zip cannot be
				// read.
				zipOutputStream.close();
			}
		}
		catch(Exception e){
			MLogger.dumpException(e);
		}
		return mCompressedFilesList;
	}

	/**
	 * Counts earlier entries with the same base name; 0 means the name is new, and a null or empty
	 * name also returns 0.
	 */
	private int multipleEntryCheck(ZipEntry entry) {
		int counter = 0;
		if(mCompressedFilesList != null && mCompressedFilesList.size() > 0){
			if(entry != null && entry.getName().length() > 0){ 
				Iterator<String> itr = mCompressedFilesList.iterator();
				while(itr.hasNext()){
					String path = itr.next();
					File file = new File(path);
					String fileName = file.getName();
					if(fileName.equals(entry.getName())){
						counter++;
					}
				}
			}
		}
		return counter;
	}
	
	/**
	 * Drops both lists, so the next use starts with no files and no duplicate names.
	 */
	public void releaseObjects()
	{
		if(mFileList != null){
			mFileList.clear();
			mFileList= null;
		}
		if(mCompressedFilesList != null){
			mCompressedFilesList.clear();
			mCompressedFilesList = null;
		}
	}
}
