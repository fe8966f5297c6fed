/*
 * Reads a log file path and two longitude/latitude points from the arguments, starts a logger on
 * that file and the console, logs the distance in metres and the bearing in degrees between them,
 * then stops it.
 */
import com.norvara.logger.MLogger;
import com.norvara.utils.MapUtils;

/** Logs the distance and bearing between two points to a file and the console */
public class LogExample
{
	public static void main(String[] args)
	{
		if(args.length < 5){
			System.out.println("usage: java -cp target/classes example/LogExample.java LOGFILE LON1 LAT1 LON2 LAT2");
			return;
		}
		double lon1 = Double.parseDouble(args[1]), lat1 = Double.parseDouble(args[2]);
		double lon2 = Double.parseDouble(args[3]), lat2 = Double.parseDouble(args[4]);

		MLogger logger = new MLogger();
		logger.setFileName(args[0]);
		// Options are bit numbers shifted into a mask, cast to byte for setLoggingOptions.
		logger.setLoggingOptions((byte) (1 << MLogger.LOG_OPTION_WRITE_TO_FILE | 1 << MLogger.LOG_OPTION_WRITE_DEBUG_LOGGER));
		logger.setDebugModules(1 << MLogger.MOD_APP | 1 << MLogger.MOD_GPS);
		logger.start();
		MLogger.i(MLogger.MOD_GPS, "Distance: " + MapUtils.CalcDistance(lon1, lat1, lon2, lat2) + " m");
		MLogger.i(MLogger.MOD_GPS, "Bearing: " + MapUtils.CalculateBearing(lon1, lat1, lon2, lat2) + " degrees");
		logger.onDestroy();
	}
}
