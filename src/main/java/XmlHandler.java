import org.xml.sax.Attributes;

/**
 * Callback interface for document events: sections, tags, entries,
 * links, elements and text, together with access to writers.
 */
public interface XmlHandler {

    /**
     * Called at the beginning of a section.
     * @param tag The section tag.
     * @param id The section identifier.
     * @param caption The section caption (long description).
     */
    void beginSection(String tag, String id, String caption)
        throws org.xml.sax.SAXException;

    /**
     * Emits a single tag.
     * @param tag The section tag.
     * @param id The item identifier.
     * @param caption The item caption (short description).
     * @param href A reference for the entry.
     * @param target An equivalent target object.
     */
    void emitTag(String tag, String id, String caption, String href,
                 String target)
        throws org.xml.sax.SAXException;


    void addEntry(String id, String value)
        throws org.xml.sax.SAXException;

    /**
     * Add a link object. Follows the defs of the tags above.
     */
    void addLink(String tag, String id, boolean basic, String summary,
                 String href, String target)
        throws org.xml.sax.SAXException;

    /**
     * Called at the end of a section.
     */
    void endSection(String section, String id, String caption)
        throws org.xml.sax.SAXException;

    /**
     * Called when the document is starting.
     */
    public void startDocument();

    /**
     * Called when the document ends.
     */
    public void endDocument();


    /**
     * Receives notification of the start of an element.
     *
     * @param name the element name
     * @param attr the element attributes
     */
    public void startElement(String name, Attributes attr)
        throws org.xml.sax.SAXException;

    /**
     * Receives notification of the end of an element.
     *
     * @param name the element name
     */
    public void endElement(String name)
        throws org.xml.sax.SAXException;


    /**
     * Called when the entry is completed.
     *
     * @param tag   Tag type.
     * @param title Entry title.
     */
    public void endEntry(String tag, String title)
        throws org.xml.sax.SAXException;

    /**
     * Receives content text for the current element.
     *
     * @param text the content text.
     */
    public void text(String text);

    /**
     * Receives text for the current element that may be ignored.
     *
     * @param text the content text.
     */
    public void skip(String text);

    /**
     * Return the currently active writer.
     *
     * @return the active writer, or null if there is none.
     */
    public TextSink getWriter() throws org.xml.sax.SAXException;

    public TextSink openWriter(String file, String enc, String cdata)
        throws org.xml.sax.SAXException;

    public TextSink openBuffer(String file, String enc, String cdata)
        throws org.xml.sax.SAXException;

}
