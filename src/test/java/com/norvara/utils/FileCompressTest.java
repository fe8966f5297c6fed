/*
 * Checks that FileCompress zips files listed in its constructor or added one by one, stores each
 * under its bare file name, and returns the paths it actually zipped. Missing files are left out,
 * and so are later files whose name repeats an earlier entry. The helpers write the test files and
 * read a zip back into an ordered map of name to text.
 */
package com.norvara.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileCompressTest {

	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	static String write(File file, String text) throws IOException {
		// Creates missing parent folders, since some tests write into subfolders.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file.getPath();
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** Entry names and contents of a zip, in order */
	static Map<String, String> entries(String zipPath) throws IOException {
		// A LinkedHashMap keeps entries in zip order, so the comparisons also check the order in
		// which files were added.
		Map<String, String> ret = new LinkedHashMap<String, String>();
		ZipFile zip = new ZipFile(zipPath);
		try {
			for(Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				// The buffer is sized from the entry's recorded size, and readFully fills it
				// exactly.
				byte[] data = new byte[(int) entry.getSize()];
				new java.io.DataInputStream(zip.getInputStream(entry)).readFully(data);
				ret.put(entry.getName(), new String(data, "UTF-8"));
			}
		}
		finally {
			zip.close();
		}
		return ret;
	}

	/** The entries of a zip of a.txt ("first") and b.txt ("second") */
	private static Map<String, String> firstAndSecond() {
		Map<String, String> expected = new LinkedHashMap<String, String>();
		expected.put("a.txt", "first");
		expected.put("b.txt", "second");
		return expected;
	}

	@Test
	public void zipsFilesGivenToConstructor() throws IOException {
		String a = write(mTemp.newFile("a.txt"), "first");
		String b = write(mTemp.newFile("b.txt"), "second");
		String zip = new File(mTemp.getRoot(), "out.zip").getPath();

		ArrayList<String> done = new FileCompress(new ArrayList<String>(Arrays.asList(a, b)), zip).createZip();

		assertEquals(Arrays.asList(a, b), done);
		assertEquals(firstAndSecond(), entries(zip));
	}

	@Test
	public void leavesOutMissingFilesAndRepeatedNames() throws IOException {
		String a = write(mTemp.newFile("a.txt"), "first");
		// Has the same name as a.txt but sits in another folder, so it would clash with the first
		// entry.
		String sameName = write(new File(mTemp.getRoot(), "sub/a.txt"), "other");
		String b = write(mTemp.newFile("b.txt"), "second");
		String zip = new File(mTemp.getRoot(), "out.zip").getPath();

		FileCompress compress = new FileCompress();
		compress.addToZipFile(a);
		compress.addToZipFile(new File(mTemp.getRoot(), "missing.txt").getPath());
		compress.addToZipFile(sameName);
		compress.addToZipFile(b);
		compress.setZipFileName(zip);

		// Only a and b come back: the missing file and the repeated name are skipped, and the
		// first a.txt keeps its content.
		assertEquals(Arrays.asList(a, b), compress.createZip());
		assertEquals(firstAndSecond(), entries(zip));
	}
}
