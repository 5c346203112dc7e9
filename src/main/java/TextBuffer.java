/**
 * A TextSink that holds its text: reading it gives the text, writing to
 * it adds to the text.
 */
public class TextBuffer extends TextSink {

    private final StringBuilder text;
    /**
     * How far read has got. Writes append at the end, so text written later is read after what
     * came before.
     */
    private int position;

    public TextBuffer(String payload) {
        text = new StringBuilder(payload);
    }

    public void write(String buf) {
        text.append(buf);
    }

    public void append(String buf) {
        text.append(buf);
    }

    public void write(char ch) {
        text.append(ch);
    }

    public int read(char[] cbuf, int off, int len) {
        if (position >= text.length())
            return -1;
        // With 5 characters and len 3, the reads give 3, then 2, then -1.
        int n = Math.min(len, text.length() - position);
        text.getChars(position, position + n, cbuf, off);
        position += n;
        return n;
    }

    public void close() {
    }
}
