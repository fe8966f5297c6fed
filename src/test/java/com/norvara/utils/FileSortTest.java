/*
 * Checks that FileSort lists the newest files across folders, newest first and up to a count, and
 * that FileOperations zips that selection into a destination folder. The helper backdates three
 * files by one, two and three minutes. It writes them out of age order, so only sorting by
 * modified time gives the expected order.
 */
package com.norvara.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileSortTest {

	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	/** A folder with old.txt, mid.txt and new.txt, modified a minute apart */
	static File folderOfThree(File dir) throws IOException {
		long now = System.currentTimeMillis();
		String[] names = {"old.txt", "new.txt", "mid.txt"};
		long[] ages = {3, 1, 2};
		for(int i = 0; i < names.length; i++) {
			File file = new File(dir, names[i]);
			FileCompressTest.write(file, names[i]);
			// Asserted because a file system may refuse to set the time, which would leave the
			// expected order meaningless.
			assertTrue(file.setLastModified(now - ages[i] * 60000));
		}
		return dir;
	}

	@Test
	public void listsNewestFilesOfFolders() throws IOException {
		File dir = folderOfThree(mTemp.newFolder("logs"));
		String missing = new File(mTemp.getRoot(), "missing").getPath();
		// The missing folder is skipped rather than failing the listing.
		ArrayList<String> folders = new ArrayList<String>(Arrays.asList(missing, dir.getPath()));
		FileSort fileSort = new FileSort();

		assertEquals(Arrays.asList(new File(dir, "new.txt").getPath(), new File(dir, "mid.txt").getPath()),
				fileSort.getSortedListByTime(folders, 2));
		assertEquals(Arrays.asList(new File(dir, "new.txt").getPath(), new File(dir, "mid.txt").getPath(),
				new File(dir, "old.txt").getPath()), fileSort.getSortedListByTime(folders, FileSort.REQUEST_FOR_ALL_FILES));
	}

	@Test
	public void zipsNewestFilesOfFolders() throws IOException {
		File dir = folderOfThree(mTemp.newFolder("logs"));
		String destination = new File(mTemp.getRoot(), "out").getPath() + "/";
		ArrayList<String> folders = new ArrayList<String>(Arrays.asList(dir.getPath()));
		FileOperations operations = new FileOperations();

		String zip = operations.generateLastUpdatesZipFile(folders, 2, destination);

		assertTrue(zip, zip.startsWith(destination) && zip.endsWith(".zip"));
		Map<String, String> entries = FileCompressTest.entries(zip);
		// Entries use bare file names and keep newest-first order, two of the three files.
		assertEquals(Arrays.asList("new.txt", "mid.txt"), new ArrayList<String>(entries.keySet()));
		// No folders, or an empty destination, gives null instead of a zip path.
		assertNull(operations.generateLastUpdatesZipFile(new ArrayList<String>(), 2, destination));
		assertNull(operations.generateLastUpdatesZipFile(folders, 2, ""));
	}
}
