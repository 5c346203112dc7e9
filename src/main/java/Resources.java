/*
 * Static access to one shared Messages instance for the bundle named "messages", and to icons
 * found by Class.getResource relative to this class.
 */
import javax.swing.ImageIcon;

/**
 * The program's messages, from the bundle messages.properties, and its
 * icons, from the class path.
 */
public class Resources {
	private static final Messages messages = new Messages("messages");

	public static String getString(String key) {
		return messages.getString(key);
	}
	public static String getFormatted(String key, String value) {
		return messages.getFormatted(key, value);
	}
	public static String format(String key, Object... args) {
		return messages.formatMessage(key, args);
	}
	public static ImageIcon getIcon(String name) {
		return new ImageIcon(Resources.class.getResource(name));
	}
}
