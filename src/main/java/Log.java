/*
 * Wraps one java.util.logging logger, whose name is decoded at class load. It offers helpers to
 * log warnings and info and to turn a throwable into text: its message, or its class name when the
 * message is null, followed by its stack trace.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Log {
	
	private static Logger logger;
	
	public static int counter;
	
	// The logger name is stored XOR-encoded and decoded when the class loads.
	static {
		char[] chars = "J`L\"hS`D>".toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 5) {
				case 0:
					key = 39;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 43;
					break;
				case 3:
					key = 80;
					break;
				default:
					key = 9;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		} while (index < chars.length);
		logger = Logger.getLogger(new String(chars).intern());
	}
	
	public static String stackTraceOf(Throwable t) {
		
		int calls = HashCodes.calls;
		  
		ByteArrayOutputStream outStream = new ByteArrayOutputStream(2048);
		// Auto-flush on println makes sure the message line reaches the byte stream before the
		// trace is printed.
		PrintWriter out = new PrintWriter(outStream, true);
		String message = t.getMessage();
		if (message == null) message = t.getMessage();
		if (message == null) message = t.getClass().getName();
		out.write(message);
		out.println();
		t.printStackTrace(out);
		String result = outStream.toString();
		
		if (calls != 0)	Log.counter++;
			
		return(result);
	}
	public static void logError(Throwable t) {
		// Checking the level first avoids building the stack-trace string when warnings would be
		// dropped.
		if (logger.isLoggable(Level.WARNING))
			logWarning(stackTraceOf(t));
	}
	public static void logWarning(String message) {
		logger.warning(message);
	}
	public static boolean isInfoEnabled() {
		return logger.isLoggable(Level.INFO);
	}
	public static void logInfo(String message) {
		logger.info(message);
	}
	

}
