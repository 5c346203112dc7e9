/*
 * Turns property maps into XML and back. encode writes a root element holding one escaped property
 * element per entry. parse hands the XML, with this object, to the parser from XmlUtil, and the
 * element callbacks build the map. The callbacks share the fields below, so one instance reads one
 * document at a time.
 */
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads and writes a Metadata's properties as XML: under one root element,
 * an element a property, its name in an attribute and its value as the
 * element's text.
 */
public class MetadataCodec extends Escapes {

    private static final String ROOT = "metadata";
    private static final String PROPERTY = "property";
    private static final String NAME = "name";

    private HashMap<String, String> entries;
    /**
     * The name and value of the property being read; both are null outside one.
     */
    private String name;
    private StringBuilder value;

    public HashMap<String, String> parse(String xml)
        throws ParserConfigurationException, SAXException {
        entries = new HashMap<>();
        XmlUtil.newParser().parse(xml, this);
        return entries;
    }

    public static String encode(Map<String, String> entries) {
        StringBuilder xml = new StringBuilder("<" + ROOT + ">");
        for (Map.Entry<String, String> entry : entries.entrySet()) {
            xml.append('<').append(PROPERTY).append(' ').append(NAME).append("=\"")
                .append(XmlUtil.escapeXml(entry.getKey())).append("\">")
                .append(XmlUtil.escapeXml(entry.getValue()))
                .append("</").append(PROPERTY).append('>');
        }
        // An empty map gives just "<metadata></metadata>".
        return xml.append("</").append(ROOT).append('>').toString();
    }

    protected void onStartElement(String element, Attributes attr) {
        if (PROPERTY.equals(element)) {
            // A property without the name attribute gets a null name and is not stored.
            name = attr.getValue(NAME);
            value = new StringBuilder();
        }
    }

    protected void onText(String element, String text) {
        if (value != null)
            value.append(text);
    }

    protected void onEndElement(String element) {
        // Any end tag closes the current property, and a repeated name replaces the earlier value.
        if (name != null)
            entries.put(name, value.toString());
        name = null;
        value = null;
    }
}
