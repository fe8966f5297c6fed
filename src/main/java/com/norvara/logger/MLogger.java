/*
 * Asynchronous logger: static methods such as i() filter each message by its module bit and put it
 * on a shared static queue, and a background thread started by start() takes entries and passes
 * them to consumeLogEntry. consumeLogEntry writes to the console, a timestamped file and a UDP
 * socket, as the option bits select. The options, module mask, queue and close flag are static and
 * shared by all instances, while the file writer, socket and thread belong to the instance that
 * was started. Call setFileName and setLoggingOptions before start(), because start() opens the
 * file when it writes its banner. Call onDestroy() to drain the queue and close the file.
 */
package com.norvara.logger;

import com.norvara.utils.BitUtils;
import com.norvara.utils.DatagramSocketUtils;
import com.norvara.utils.GeneralUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**LOGGER*/
public class MLogger implements Runnable
{

	/**
	 * Status codes returned by onFileInit, consumeLogEntry and purgeFile; failures are negative,
	 * and file-init success is 1 rather than 0.
	 */
	@SuppressWarnings("unused")
	private static final int LOGGER_INPUT_OUTPUT_ERROR = -1;

	@SuppressWarnings("unused")
	private static final int LOGGER_FILE_INIT_ERROR = -2;
	
	private static final int LOGGER_EXECUTION_FAILED = -3;
	
	private static final int LOGGER_EXECUTION_SUCCESS = 0;

	private static final int LOGGER_FILE_INIT_SUCCESS = 1;

	/**
	 * Bit positions in mLoggingOptions, tested with BitUtils.IS_BIT_SET; several outputs can be on
	 * at once, e.g. value 7 enables file, console and socket.
	 */
	public static final byte LOG_OPTION_WRITE_TO_FILE 		= 0;
	
	public static final byte LOG_OPTION_WRITE_DEBUG_LOGGER 	= 1;
	
	public static final byte LOG_OPTION_WRITE_TO_SOCKET 	= 2;
	
	public static final byte LOG_OPTION_WRITE_RAW_GPS_DATA 	= 3;

	//Module ids, used as bit positions in mLoggingModules
	public static final byte MOD_APP				= 0;
	public static final byte MOD_EXCEPTION			= 1;
	public static final byte DEBUG 					= 2;
	public static final byte MOD_FILE_IO			= 3;
	public static final byte MOD_DB					= 4;
	public static final byte MOD_NETWORK			= 5;
	public static final byte MOD_UI					= 6;
	public static final byte MOD_GPRS				= 7;
	public static final byte MOD_UTILS				= 8;
	public static final byte MOD_GSM				= 9;
	public static final byte MOD_GPS				= 10;
	public static final byte MOD_SMS				= 11;
	public static final byte MOD_INSTALLER			= 12;
	public static final byte MOD_OTHERS				= 13;
	public static final byte MOD_FTP_CLIENT			= 14;
	public static final byte MOD_ALARM				= 15;

	/**
	 * First id free for more modules; the mask is an int, so ids must stay below 32 to map to
	 * distinct bits.
	 */
	public static final byte MODULE_NEXT_MODULE_ID	= 16;

	/**
	 * Limit that isDebugActive compares mRetryCount against.
	 */
	private static final int MAX_FILE_OPEN_RETRY_COUNTS = 100;

	/**
	 * Defaults to 1, which is file output only.
	 */
	static byte mLoggingOptions = 1 << LOG_OPTION_WRITE_TO_FILE;

	/**
	 * Bit n set means module id n is logged; it starts at 0, so nothing passes i() until
	 * setDebugModules or start() sets bits.
	 */
	static int mLoggingModules = 0;

	String mFileName = "";

	/**
	 * Opened lazily by onFileInit in append mode and closed in onDestroy; null means no file is
	 * open.
	 */
	OutputStreamWriter mOsw = null;

	String mTime_format = null;
	SimpleDateFormat mTime_sdf = null;

	DatagramSocketUtils mDatagramSocket = null;
	/**
	 * Queue created without a capacity and shared by all callers of i(); any thread fills it, the
	 * logger thread drains it, and onDestroy drains it after that.
	 */
	static BlockingQueue<LogEntry> msQueue = new LinkedBlockingQueue<LogEntry>(); 

	/**
	 * Appends since the last flush; consumeLogEntry compares this count against mQueueSize.
	 */
	private byte mNoOfWrites = 0;
	private String mServerIpAddress;

	/**
	 * Set by closeLogger so that i() drops new messages; run() and start() clear it.
	 */
	private static boolean mCloseLoggerThread = false;

	private Thread mLoggerThread = null;

	/**
	 * Flush threshold, not a queue capacity: the file is flushed once mNoOfWrites exceeds it, so
	 * with 50 every 51st append flushes.
	 */
	private byte mQueueSize = 50;

	private int mRetryCount = 0;

	/**set The Name of the file Used For Write Log Data*/
	public void setFileName(String fileName) 
	{
		mFileName = fileName;
	}

	/**Set The Logging Options as a bit field
	 * Valid bit positions are:
	 *  LOG_OPTION_WRITE_TO_FILE - bit 0
	 *  LOG_OPTION_WRITE_DEBUG_LOGGER - bit 1
	 *  LOG_OPTION_WRITE_TO_SOCKET - bit 2*/
	public void setLoggingOptions(byte option) 
	{
		// Replaces all option bits at once, and because the field is static it affects every
		// instance.
		mLoggingOptions = option;
	}

	/**Get The Logging Options*/
	public static byte getLoggingOptions() 
	{
		return mLoggingOptions;
	}

	/**set The Modules to Track*/
	public void setDebugModules(int modules) 
	{
		// Replaces the whole mask; start() later ORs in MOD_APP and MOD_EXCEPTION.
		mLoggingModules = modules;
	}
	/**get The Modules to Track*/
	public int getDebugModules() 
	{
		return mLoggingModules;
	}
	/**Starts the Logger thread*/
	public void start()
	{
		//Important to log Exceptions
		MLogger.mLoggingModules |= BitUtils.SET_BIT(MLogger.mLoggingModules,MLogger.MOD_APP);
		// Together with the line above, forces bits 0 and 1 on, so app and exception messages pass
		// i() whatever mask was set.
		MLogger.mLoggingModules |= BitUtils.SET_BIT(MLogger.mLoggingModules,MLogger.MOD_EXCEPTION);

		// The formatter is created only here, so the file path in consumeLogEntry needs start() to
		// have run first.
		if(mTime_sdf == null){
			mTime_format = "HH:mm:ss.SSS ";
			mTime_sdf = new SimpleDateFormat(mTime_format);
		}
		//Debug App Start
		consumeLogEntry(new LogEntry(MLogger.MOD_APP,"____APP_STARTED____DbgLib Ver 0.2 on " + new java.util.Date()));

		// The start banner above is written synchronously, before the thread exists, and when file
		// output is on it opens the log file on this thread. The queue is recreated here because
		// onDestroy may have set it to null.
		if(msQueue == null){
			msQueue = new LinkedBlockingQueue<LogEntry>();
		}
		mCloseLoggerThread = false;
		System.out.println("Starting Logger Thread\n");
		mLoggerThread = new Thread(this);
		mLoggerThread.start();
	}

	/**
	 * Opens mFileName for appending and creates missing parent directories; returns 1 at once if a
	 * writer is already open, and -2 when the directory or file cannot be created.
	 */
	private int onFileInit()
	{
		if(mOsw != null){
			return LOGGER_FILE_INIT_SUCCESS;
		}
		try {
			File file = new File(mFileName);

			if(!file.exists()){
				String directory = file.getParent();
				if(directory != null){
					boolean fileRet = false;
					try {
						File dir = new File(directory);
						fileRet = dir.mkdirs();
					} catch (Exception e) {
						System.err.println("unable to create directory for debug check permissions");
						e.printStackTrace();
						return LOGGER_FILE_INIT_ERROR;
					}
					if(fileRet == true){
						System.out.println("Directory has already been created for " + mFileName);
					}
				}
			}
			// Append mode keeps earlier log lines across restarts.
			mOsw = new OutputStreamWriter(new FileOutputStream(file,true));
			String message = "File initialization completed for File:"+ mFileName + "\n";
			System.out.println(message);
			if(mOsw == null){
				return LOGGER_FILE_INIT_ERROR;
			}
			else{
				return LOGGER_FILE_INIT_SUCCESS;
			}
		} 
		catch (FileNotFoundException e) {
			System.err.println("Error while creating file " + mFileName + " : File wasnt found");
			e.printStackTrace();
			return LOGGER_FILE_INIT_ERROR;
		}
	}

	/**Log to file along with Timestamp<br> 
	 * <b>Output Format</b> = TIMESTAMP Log Message<br>
	 * Example : 00:01:18.111 Incoming Message...<br><br>
	 * @param Module module id<br> 
	 * <b>Requires</b><br>
	 * a) Call setFileName to set the FileName eg: file.txt<br>
	 * b) Call setDebugModules to specifiy a specific module<br>
	 * 	  Specify  MLogger.MOD_APP if not required<br><br>
	 * @param message Message to be logged
	 */
	public static void i(byte Module, String message) 
	{
		// Null messages are reported on stderr and never queued.
		if(message == null){
			String msg = "\nNULL passed to Logger. Module=" + Module + "\n";
			System.err.println(msg);
			return;
		}
		try {
			// After closeLogger, messages are dropped instead of queued.
			if(mCloseLoggerThread){
				return;
			}

			// Example: with mask 0b100001, module 5 passes and module 3 returns here.
			if(BitUtils.IS_BIT_SET(mLoggingModules,Module) == false){
				return;
			}

			// The entry is only queued here; the logger thread formats and writes it later.
			msQueue.put(new LogEntry(Module,message));
		} catch (InterruptedException e) {
			System.err.println("Logger: Error while processing Log data");
			e.printStackTrace();
		}
	}

	/**
	 * Verbose level: logs only when both the DEBUG bit and the module's own bit are set.
	 */
	public static void v(byte Module, String message) 
	{
		if(BitUtils.IS_BIT_SET(mLoggingModules,DEBUG) == true)
		{
			i(Module, message);
		}
	}

	/**
	 * s, e, se and w forward unchanged to i(), so they share its filtering and output format.
	 */
	public static void s(byte Module, String message) 
	{
		i(Module, message);
	}

	public static void e(byte Module, String message) 
	{
		i(Module, message);
	}

	public static void se(byte Module, String message) 
	{
		i(Module, message);
	}

	public static void w(byte Module, String message) 
	{
		i(Module, message);
	}

	/**Call On Application Close*/
	public void closeLogger()
	{
		// The interrupt wakes run() from its blocking take(), and the thread ends through its
		// InterruptedException handler.
		mCloseLoggerThread = true;
		if(mLoggerThread != null){
			mLoggerThread.interrupt();
		}
	}
	/** Enter The Ip Address of the Server which has to log the data*/
	public void setServerAddress(String serverIp)
	{
		mServerIpAddress = serverIp;
	}

	public void setQueueSize(byte size)
	{
		mQueueSize = size;
	}

	public void run() 
	{
		try {
			// The pre-increment allows at most four open attempts, 100 ms apart; when file output
			// is off, the loop runs out without waiting.
			byte retryCount = 0;
			while(++retryCount < 5){
				if(BitUtils.IS_BIT_SET(mLoggingOptions,LOG_OPTION_WRITE_TO_FILE) == true){
					if(onFileInit() == LOGGER_FILE_INIT_SUCCESS){
						break;
					}
					System.err.println("Couldnt open log file for writing. Retry time= " + retryCount);
					Thread.sleep(100);
				}
			}
			
			// Socket output goes to UDP port 5001 on mServerIpAddress; without an address no
			// socket is made, and consumeLogEntry skips sending.
			if(BitUtils.IS_BIT_SET(mLoggingOptions,LOG_OPTION_WRITE_TO_SOCKET)){
				if(mServerIpAddress != null && mServerIpAddress.length() != 0){
					if(mDatagramSocket == null){
						mDatagramSocket = new DatagramSocketUtils();
						int PORT = 5001;
						mDatagramSocket.initialize(PORT,mServerIpAddress);
						System.out.println("Connecting to LOG Server: " + mServerIpAddress);
					}
				}
				else{
					System.err.println("Invalid Server IP Address. Cannot start logging");
				}
			}

			mCloseLoggerThread = false;
			// take() blocks until an entry arrives; the 1 ms sleep after each write is another
			// point where an interrupt is noticed.
			while(!mCloseLoggerThread){
				LogEntry entry = msQueue.take();
				consumeLogEntry(entry);
				Thread.sleep(1);
			}
		} 
		catch (InterruptedException ex) {
			System.err.println("Logger: Interrupted Exception");
		}
		System.out.println("Logger thread: quiting");
	}
	/**Close The Logger usefull in onDestroy*/
	public void onDestroy() 
	{
		// Stops intake first, so the drain below sees a fixed set of entries.
		closeLogger();
		// With no file open, queued entries are discarded rather than written.
		if(mOsw == null){
			if(msQueue != null){
				msQueue.clear();
			}
			msQueue = null;
			return;
		}
		try{
			if(mLoggerThread != null){
				// Waiting for the logger thread means only this thread touches the writer from
				// here on.
				mLoggerThread.join();
			}
			LogEntry queued;
			// Entries the thread had not taken before it stopped are written here in queue order,
			// before the closing marker.
			while((queued = msQueue.poll()) != null){
				consumeLogEntry(queued);
			}
			LogEntry entry = new LogEntry(MLogger.MOD_APP,"____APP_CLOSING____");
			consumeLogEntry(entry);
			Thread.sleep(100);
			
			if(mOsw != null){
				// Flushes only when appends are pending since the last threshold flush.
				if(mNoOfWrites > 0){
					mOsw.flush();
					mNoOfWrites = 0;
				}
				mOsw.close();
			}
			mOsw = null;
			mNoOfWrites = 0;
		}
		catch(IOException e){
			e.printStackTrace();
		}
		catch(InterruptedException e){
			e.printStackTrace();
		}
	}
	/**Check if the file dubug is actively writing*/
	public boolean isDebugActive()
	{
		// True only while the writer is open and mRetryCount is below 100.
		if(mRetryCount < MAX_FILE_OPEN_RETRY_COUNTS && mOsw != null) {
			return true;
		}
		return false;
	}

	/**Resets the retry count for opening the Log file*/
	public void retryOpeningLog()
	{
		System.out.println("Retrying Logging of debug file");
		// Lets isDebugActive report true again while the writer is open.
		mRetryCount = 0;
	}

	/**
	 * Writes one entry to each output enabled in mLoggingOptions, in the order console, file,
	 * socket. Returns 0, the file-init code, or -1 after a write error; a write error does not
	 * stop the socket send.
	 */
	public int consumeLogEntry(LogEntry entry)
	{
		int ret = LOGGER_EXECUTION_SUCCESS;
		if(BitUtils.IS_BIT_SET(mLoggingOptions,LOG_OPTION_WRITE_DEBUG_LOGGER) == true){
			String msg = entry.getMsg() + "\n";
			System.out.println(msg);
		}
		if(BitUtils.IS_BIT_SET(mLoggingOptions,LOG_OPTION_WRITE_TO_FILE)){
			// Opens the file on first use; if that fails, this entry is lost and the socket send
			// is skipped for it.
			if(mOsw == null){
				ret = onFileInit(); 
				if(ret != LOGGER_FILE_INIT_SUCCESS){
					return ret;
				}
				if(mOsw == null){
					return LOGGER_FILE_INIT_ERROR;
				}
			}
			try {
				// File lines get a time prefix, e.g. 00:01:18.111 Incoming Message; the console
				// and socket get the bare message.
				String d = mTime_sdf.format(new Date(System.currentTimeMillis()));
				String msg = d + entry.getMsg() + "\n";
				mOsw.append(msg);

				// Flushes only after more than mQueueSize appends, so up to that many lines can
				// sit unflushed in the writer's buffer.
				if(++mNoOfWrites > mQueueSize){
					mOsw.flush();
					mNoOfWrites = 0;
				}
			} 
			catch (IOException ioe) {
				// Logs IO error
				ioe.printStackTrace();
				ret = LOGGER_INPUT_OUTPUT_ERROR;
				System.err.println("Logger: IO Error" + ioe);
			}
		}

		if(BitUtils.IS_BIT_SET(mLoggingOptions,LOG_OPTION_WRITE_TO_SOCKET)){
			try {
				if(mDatagramSocket != null){
					// Sends the raw message without a timestamp; send errors are printed and
					// ignored.
					mDatagramSocket.send(entry.getMsg());
				}
			} catch (Exception e) {
				System.err.println(e);
				e.printStackTrace();
			}
		}
		
		return ret;
	}

	/**
	 * Sets the file's length to bytes, truncating it or extending it if bytes is larger, so 0
	 * empties it. Returns 0 on success and -3 if opening, resizing or closing fails.
	 */
	public static int purgeFile(String fileName, int bytes)
	{
		if(fileName != null && fileName.length() >= 0){
			RandomAccessFile randomAccessFile = null;
			try {
				// Mode rw creates the file if it is missing.
				randomAccessFile = new RandomAccessFile(fileName, "rw");
				randomAccessFile.setLength(bytes);
			}catch (IOException x) { 
				System.err.println("Logger:File Truncation Failed, error code " + x );
				return LOGGER_EXECUTION_FAILED;
			} finally {
				if(randomAccessFile != null){
					try {
						randomAccessFile.close();
					} catch (IOException e) {
						System.err.println("Logger:File close failed " + e);
						return LOGGER_EXECUTION_FAILED;
					}		
				}
			}
			Date now = new Date();
			// The purge notice goes through the queue and appears only if MOD_FILE_IO is enabled.
			MLogger.i(MLogger.MOD_FILE_IO, "->>>>>>>Purged File on " + now);
			return LOGGER_EXECUTION_SUCCESS;
		}
		return LOGGER_EXECUTION_FAILED;
	}

	/**Prints the exception and logs its stack trace*/
	public static void dumpException(Exception e)
	{
		// The trace is logged under MOD_EXCEPTION, which start() always enables, so it passes the
		// module filter even when other modules are off.
		e.printStackTrace();
		MLogger.e(MLogger.MOD_EXCEPTION, GeneralUtils.getStackTrace(e));
	}
}
