/*
 * Tests MLogger by starting an instance on a temporary file, logging through its static methods,
 * and reading the output back from the file, the console or a local UDP server. The static calls
 * take no logger, so they act on state that start sets up. Each test therefore starts its own
 * logger and calls onDestroy before reading results. Output files open with a start marker and
 * close with a closing marker.
 */
package com.norvara.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.norvara.utils.GeneralUtils;

public class MLoggerTest
{
	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	/** Starts a logger on a file, for MOD_APP and MOD_GPS, with 127.0.0.1 as its log server */
	private static MLogger startLogger(File file, int options)
	{
		MLogger logger = new MLogger();
		logger.setFileName(file.getPath());
		logger.setLoggingOptions((byte) (options | 1 << MLogger.LOG_OPTION_WRITE_TO_FILE));
		logger.setDebugModules(1 << MLogger.MOD_APP | 1 << MLogger.MOD_GPS);
		logger.setServerAddress("127.0.0.1");
		logger.start();
		return logger;
	}

	private static String read(File file) throws IOException
	{
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** The file's lines without their HH:mm:ss.SSS time, which every line must have */
	private static List<String> messages(File file) throws IOException
	{
		List<String> ret = new ArrayList<String>();
		for(String line : Files.readAllLines(file.toPath())){
			assertTrue(line, line.matches("\\d\\d:\\d\\d:\\d\\d\\.\\d{3} .*"));
			// "12:34:56.789 " is 13 characters, so the substring drops the time and the space
			// after it.
			ret.add(line.substring(13));
		}
		return ret;
	}

	@Test
	public void writesEnabledModulesToFile() throws IOException
	{
		File file = new File(mTemp.getRoot(), "logs/app.log");
		MLogger logger = startLogger(file, 0);
		MLogger.i(MLogger.MOD_GPS, "info");
		MLogger.w(MLogger.MOD_GPS, "warning");
		MLogger.e(MLogger.MOD_GPS, "error");
		// MOD_DB is not among the enabled modules, so this line is dropped.
		MLogger.i(MLogger.MOD_DB, "module off");
		// Verbose lines need the DEBUG bit in the modules mask; it is added just below, so only
		// the second verbose line is written.
		MLogger.v(MLogger.MOD_GPS, "verbose off");
		logger.setDebugModules(logger.getDebugModules() | 1 << MLogger.DEBUG);
		MLogger.v(MLogger.MOD_GPS, "verbose on");
		// A null message writes no line, as the expected list shows.
		MLogger.i(MLogger.MOD_GPS, null);
		logger.onDestroy();

		List<String> lines = messages(file);
		// Only the start of the first line is checked, since the marker may carry more text;
		// onDestroy writes the closing marker last.
		assertTrue(lines.get(0), lines.get(0).startsWith("____APP_STARTED____"));
		assertEquals(Arrays.asList("info", "warning", "error", "verbose on", "____APP_CLOSING____"),
				lines.subList(1, lines.size()));
	}

	@Test
	public void writesToConsole() throws IOException
	{
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// Swapped in before the logger starts and set to auto-flush, so the logger's console
		// output lands in the buffer; restored in finally for later tests.
		System.setOut(new PrintStream(console, true));
		try {
			MLogger logger = startLogger(mTemp.newFile(), 1 << MLogger.LOG_OPTION_WRITE_DEBUG_LOGGER);
			MLogger.i(MLogger.MOD_GPS, "to the console");
			logger.onDestroy();
		}
		finally {
			System.setOut(out);
		}
		assertTrue(console.toString(), console.toString().contains("to the console\n"));
	}

	@Test
	public void sendsToLogServer() throws IOException
	{
		// Bound before the logger starts; the 5000 ms timeout makes a lost datagram fail receive
		// instead of hanging the test.
		DatagramSocket server = new DatagramSocket(5001, InetAddress.getByName("127.0.0.1"));
		server.setSoTimeout(5000);
		MLogger logger = startLogger(mTemp.newFile(), 1 << MLogger.LOG_OPTION_WRITE_TO_SOCKET);
		try {
			MLogger.i(MLogger.MOD_GPS, "to the server");
			DatagramPacket packet = new DatagramPacket(new byte[256], 256);
			server.receive(packet);
			assertEquals("to the server", new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
		}
		finally {
			logger.onDestroy();
			server.close();
		}
	}

	@Test
	public void nextLoggerGetsAllItsLines() throws IOException
	{
		startLogger(mTemp.newFile(), 0).onDestroy();
		MLogger noFile = new MLogger();
		noFile.setLoggingOptions((byte) 0);
		noFile.start();
		noFile.onDestroy();
		File file = mTemp.newFile();
		MLogger logger = startLogger(file, 0);
		List<String> expected = new ArrayList<String>();
		for(int i = 0; i < 20; i++){
			expected.add("line " + i);
			MLogger.i(MLogger.MOD_GPS, "line " + i);
		}
		logger.onDestroy();

		List<String> lines = messages(file);
		// Index 0 is the start marker and the last line is the closing marker, so the lines
		// between must be exactly the twenty messages, despite the earlier loggers.
		assertEquals(expected, lines.subList(1, lines.size() - 1));
	}

	@Test
	public void logsToFileByDefault() throws Exception
	{
		// a fresh copy of the class, that no other test has set options on
		URLClassLoader loader = new URLClassLoader(new URL[]{MLogger.class.getProtectionDomain().getCodeSource().getLocation()}, null);
		try {
			// The loader's null parent keeps it from delegating, so its copy of the class has
			// fresh static options; getLoggingOptions is static, hence invoke(null).
			byte options = (Byte) loader.loadClass(MLogger.class.getName()).getMethod("getLoggingOptions").invoke(null);
			assertEquals(1 << MLogger.LOG_OPTION_WRITE_TO_FILE, options);
		}
		finally {
			loader.close();
		}
	}

	@Test
	public void purgesFile() throws IOException
	{
		File file = mTemp.newFile();
		Files.write(file.toPath(), "abcdefgh".getBytes("UTF-8"));
		// purgeFile cuts the file to the given byte count, so "abcdefgh" with 4 becomes "abcd" and
		// returns 0; a null path returns -3.
		assertEquals(0, MLogger.purgeFile(file.getPath(), 4));
		assertEquals("abcd", read(file));
		assertEquals(-3, MLogger.purgeFile(null, 4));
	}

	@Test
	public void dumpsExceptionToFile() throws IOException
	{
		File file = mTemp.newFile();
		MLogger logger = startLogger(file, 0);
		Exception e = new IllegalStateException("dumped", new IOException("cause"));
		MLogger.dumpException(e);
		logger.onDestroy();
		// The file holds the full trace as getStackTrace writes it, cause included.
		assertTrue(read(file).contains(GeneralUtils.getStackTrace(e)));
	}
}
