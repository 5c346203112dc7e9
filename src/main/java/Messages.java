import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Looks up strings in one resource bundle and formats them with MessageFormat. A null value skips
 * formatting, and a formatting failure returns the key itself.
 */
public class Messages {
	private ResourceBundle bundle = null;

	public Messages(String bundleName) {
		bundle = ResourceBundle.getBundle(bundleName);
	}
	public String getString(String key) {
		return(bundle.getString(key));
	}
	public String getFormatted(String key, String value) {
		if (value != null) {
			return(formatMessage(key, new Object[] { value }));
		}
		else {
			return(getString(key));
		}
	}
	public String formatMessage(String msgKey, Object[] params) {
		try {
			return(new MessageFormat(getString(msgKey)).format(params));
		}
		catch(Throwable t) {
			return(msgKey);
		}
	}
}
