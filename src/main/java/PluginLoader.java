/*
 * Creates JDBC and record-store objects by reflective lookup and no-argument instantiation. The
 * driver class is cached in a static field after its first lookup, while the helper class is
 * looked up on every call.
 */
import java.sql.Driver;
import java.sql.SQLException;

public class PluginLoader {
	private static Class implClass;
	public static boolean enabled;
	
	public static Driver loadFactory() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		if (implClass == null) {
			implClass = Class.forName("org.h2.Driver");
		}
		
		return (Driver)implClass.newInstance();
	}

	public static DbSession loadHelper() throws
		ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, DataAccessException, InterruptedException {
		return (DbSession)Class.forName("BlobRecordStore").newInstance();
	}
}
