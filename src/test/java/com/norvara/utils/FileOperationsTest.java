/*
 * Checks FileOperations and RaFileUtils on a temporary folder. The tests cover creating, renaming,
 * sizing and deleting files and folders, changing modes through shell commands, and opening files
 * for writing or appending.
 */
package com.norvara.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileOperationsTest {

	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	@Test
	public void managesFoldersAndFiles() throws IOException {
		File tree = new File(mTemp.getRoot(), "d1");
		File sub = new File(tree, "sub");
		assertTrue(FileOperations.createDirectory(sub.getPath()));
		// Creating a folder that already exists returns false.
		assertFalse(FileOperations.createDirectory(sub.getPath()));

		String old = FileCompressTest.write(new File(tree, "old.txt"), "12345");
		String moved = new File(sub, "moved.txt").getPath();
		assertTrue(FileOperations.rename(old, moved));
		assertFalse(new File(old).exists());
		FileCompressTest.write(new File(tree, "top.txt"), "abc");
		// Size adds up files in all subfolders: the 5 bytes of moved.txt plus the 3 of top.txt
		// give 8; a missing path gives 0.
		assertEquals(8, FileOperations.getSize(tree.getPath()));
		assertEquals(0, FileOperations.getSize(new File(mTemp.getRoot(), "missing").getPath()));

		// Delete removes the folder with its contents; a second delete returns false because
		// nothing is left.
		assertTrue(FileOperations.delete(tree.getPath()));
		assertFalse(tree.exists());
		assertFalse(FileOperations.delete(tree.getPath()));
	}

	/** Waits up to five seconds for a path to get the mode, as the chmod runs on its own */
	private static void assertModeBecomes(String mode, File path) throws Exception {
		String now = null;
		// Polls every 20 ms; on timeout the assert reports the last mode seen.
		for(long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			now = PosixFilePermissions.toString(Files.getPosixFilePermissions(path.toPath()));
			if(now.equals(mode)) {
				return;
			}
		}
		assertEquals(path.getPath(), mode, now);
	}

	@Test
	public void changesPermissions() throws Exception {
		File file = new File(mTemp.getRoot(), "a/b/file.txt");
		FileCompressTest.write(file, "data");

		// The command is applied to the given path, here giving the owner full rights and everyone
		// else none.
		FileOperations.operationByShellCommand(file.getPath(), "chmod 700");
		assertModeBecomes("rwx------", file);

		// Besides the file, chmodToWRX opens up the folders above it to everyone, which is checked
		// on two levels.
		new RaFileUtils().chmodToWRX(file.getPath());
		assertModeBecomes("rwxrwxrwx", file.getParentFile().getParentFile());
		assertModeBecomes("rwxrwxrwx", file.getParentFile());
	}

	@Test
	public void opensFilesForWriting() throws IOException {
		File file = new File(mTemp.getRoot(), "new/dir/f.txt");
		// fileOpen creates the missing new/dir folders; append mode adds to the file, and
		// otherwise the file is overwritten.
		write(file, "one", false);
		write(file, "two", true);
		assertEquals("onetwo", FileCompressTest.read(file));
		write(file, "three", false);
		assertEquals("three", FileCompressTest.read(file));
	}

	private static void write(File file, String text, boolean appendMode) throws IOException {
		OutputStreamWriter writer = RaFileUtils.fileOpen(file.getPath(), appendMode);
		writer.write(text);
		writer.close();
	}
}
