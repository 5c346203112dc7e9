import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * This abstract class represents a generic character sink.
 *
 */
public abstract class TextSink extends Reader {

    public static int enabled;

    /**
     * Converts and emits the specified string input to the output
     * device.
     *
     * @param buf the string input
     *
     * @throws UnsupportedEncodingException if the string has characters
     *         which cannot be translated in the output writer encoding.
     */
    abstract public void write(String buf)
            throws UnsupportedEncodingException;

    /**
     * Writes the specified string input to the output device without
     * conversions.
     *
     * @param buf the string input
     */
    abstract public void append(String buf);

    /**
     * Converts and emits the specified character input to the output
     * device.
     *
     * @param ch the character input
     */
    abstract public void write(char ch);
}
