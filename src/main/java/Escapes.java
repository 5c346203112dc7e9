import org.xml.sax.Attributes;

/**
 * Base handler that records the current element name and writer and
 * forwards element and text events to the abstract on* methods. The
 * remaining callbacks do nothing.
 */
public abstract class Escapes implements XmlHandler {

    protected abstract void onStartElement(String name, Attributes attr)
        throws org.xml.sax.SAXException;

    protected abstract void onEndElement(String name)
        throws org.xml.sax.SAXException;

    protected abstract void onText(String element, String text)
        throws org.xml.sax.SAXException;

    private String currentName;

    /**
     * Receives notification of the beginning of an element.
     *
     * @param name  The element name
     * @param attr  The specified or defaulted attributes
     */
    public void startElement(String name, Attributes attr)
        throws org.xml.sax.SAXException {
        currentName = name;
        onStartElement(name, attr);

    } // end startElement(String, Attributes)

    /**
     * Receives notification of the end of an element.
     *
     * @param name
     */
    public void endElement(String name)
        throws org.xml.sax.SAXException {
        onEndElement(name);

    } // end endElement(String)

    public void text(String str) {
        // Errors from onText are logged, not propagated.
        try {
            onText(currentName, str);
        } catch (Throwable thr) {
            Log.logError(thr);
        }
    }

    public void skip(String str) {
        ;
    }

    private TextSink writer;

    /* Return the currently active writer. If we return null, it
     * means that no writer has been set.
     */

    public TextSink getWriter() throws org.xml.sax.SAXException {
        return writer;
    }

    /**
     * Sets the writer returned by getWriter.
     *
     * @param writer the writer
     */
    void setWriter(TextSink writer) {
        this.writer = writer;
    }

    public TextSink openWriter(String file, String enc, String cdata)
        throws org.xml.sax.SAXException {
        return null;
    }

    public TextSink openBuffer(String file, String enc, String cdata)
        throws org.xml.sax.SAXException {
        return null;
    }

    public void beginSection(String tag, String id, String caption)
        throws org.xml.sax.SAXException {
        ;
    }

    public void emitTag(String tag, String id, String caption,
                        String href, String target)
        throws org.xml.sax.SAXException {
        ;
    }

    public void addEntry(String id, String value)
        throws org.xml.sax.SAXException {
        ;
    }

    public void addLink(String tag, String id, boolean basic,
                        String summary,
                        String href, String target)
        throws org.xml.sax.SAXException {
        ;
    }

    public void endSection(String section, String id, String caption)
        throws org.xml.sax.SAXException {
        ;
    }

    public void startDocument() {
        ;
    }

    public void endDocument() {
        ;
    }


    /**
     * Called when the entry is completed.
     *
     * @param tag   Entry tag.
     * @param title Entry title.
     */
    public void endEntry(String tag, String title)
        throws org.xml.sax.SAXException {
        ;
    }

    public static int counter;

}
