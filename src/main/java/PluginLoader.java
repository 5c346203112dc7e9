import java.sql.SQLException;

public class PluginLoader {
	private static Class implClass;
	public static boolean enabled;
	
	public static Plugin loadFactory() throws InstantiationException, IllegalAccessException, ClassNotFoundException {
		if (implClass == null) {
			implClass = Class.forName("");
		}
		
		return (Plugin)implClass.newInstance();
	}

	public static DbSession loadHelper() throws
		ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, DataAccessException, InterruptedException {
		return (DbSession)Class.forName("").newInstance();
	}
}
