/**
 * An exception that either wraps a cause or carries a resource code
 * with optional arguments; messages are formatted through Resources.
 */
public class DataAccessException extends java.lang.Exception {

    private static final long serialVersionUID = -2868252316182864948L;
    // The exception passed as root cause of this exception.
    protected java.lang.Throwable cause = null;

    protected String[] args; // Contextual token replacement strings.
    protected int code = 0; // Resource Code.

    public static boolean verbose;
    private final static String[] MESSAGES = { "error.cause", "error." };

    /**
     * Constructs an <code>DataAccessException</code> with no
     * specified detail message.
     *
     */
    public DataAccessException() {
        super();
    }

    public DataAccessException(int id) {
        super(MESSAGES[1] + Integer.toString(id));
        code = id;
    }

    public DataAccessException(int id, String func) {
        this(id);
        if (func != null) {
            args = new String[1];
            args[0] = func;
        }
    }

    /**
     * Formats the error message.
     */
    public String getLocalizedMessage() {
        if (cause != null) {
            String message = cause.getLocalizedMessage();
            if (message == null)
                message = cause.getMessage();
            if (message == null)
                message = cause.getClass().getName();
            try {
                return (Resources.format(MESSAGES[0], message));
            } catch (Throwable e) {
                Log.logError(e);
                return (message);
            }
        } else if (code == 0) {
            String message = super.getLocalizedMessage();
            if (message == null)
                message = super.getMessage();
            try {
                return (Resources.format(MESSAGES[0], message));
            } catch (Throwable e) {
                Log.logError(e);
                return (message);
            }
        } else {
            String message = super.getMessage();
            try {
                return (Resources.format(message, args));
            } catch (Throwable e) {
                Log.logError(e);
                return (message);
            }
        }
    }

    /**
     * Returns the detail message of this throwable object. If this
     * <code>DataAccessException</code> was constructed with a cause,
     * then the detail message of this <code>DataAccessException</code>
     * is constructed using the detail message of the cause
     * <code>Throwable</code>.
     *
     * @return a <code>String</code> containing the detail message of
     *         this object.
     */
    public String getMessage() {
        String message = null;
        if (cause != null) {
            message = cause.getMessage();
            if (message == null)
                message = cause.getClass().getName();
        } else if (code == 0) {
            message = super.getMessage();
            if (message == null)
                message = getClass().getName();
        } else {
            message = super.getMessage();
            try {
                message = Resources.format(message, args);
            } catch (Throwable e) {
                Log.logError(e);
            }
        }
        return message;
    }

    /**
     * Returns a representation of this object as a character string.
     *
     * @return a <code>String</code> containing the message
     *         representing this object.
     */
    public String toString() {
        return getMessage();
    }
}
