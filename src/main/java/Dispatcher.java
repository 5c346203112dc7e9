/*
 * A small XML reader that turns a handler's whole text into SAX-style callbacks. dispatch reads
 * everything first, then walks the text from each '<' to the next '>'. Text between tags goes
 * through unescape, and a stack of open element names is kept to match end tags. A start tag is
 * split into a name and attributes, each value unescaped; a tag ending in '/' gives a start and an
 * end event at once. Any markup or entity it does not know ends the run with a SAXException.
 */
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.SAXException;

/**
 * Reads XML from a handler's writer and sends the handler its document,
 * element and text events. It knows elements, attributes in single or
 * double quotes, and the five entities that XmlUtil.escapeXml writes;
 * declarations, processing instructions and comments are passed over.
 */
public class Dispatcher {

    /**
     * Each match is whitespace, a name, '=' and a value in double or single quotes; group 2 or
     * group 3 holds the value, depending on which quote was used.
     */
    private static final Pattern ATTRIBUTE =
        Pattern.compile("\\s+([^\\s=]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')");
    /**
     * Entity names line up by index with CHARACTERS, so "lt" at index 1 maps to '<'.
     */
    private static final String[] ENTITIES = { "amp", "lt", "gt", "quot", "apos" };
    private static final String CHARACTERS = "&<>\"'";

    public void dispatch(XmlHandler handler) throws SAXException {
        String xml = readAll(handler.getWriter());
        ArrayDeque<String> open = new ArrayDeque<>();
        handler.startDocument();
        int i = 0;
        while (i < xml.length()) {
            int lt = xml.indexOf('<', i);
            if (lt < 0)
                lt = xml.length();
            if (lt > i)
                handler.text(unescape(xml.substring(i, lt)));
            if (lt == xml.length())
                break;
            int gt = xml.indexOf('>', lt);
            if (gt < 0)
                throw new SAXException("Unterminated markup at " + lt);
            String tag = xml.substring(lt + 1, gt);
            if (tag.startsWith("/")) {
                String name = tag.substring(1).trim();
                // poll gives null when nothing is open, which never equals a name, so a stray end
                // tag also fails.
                if (!name.equals(open.poll()))
                    throw new SAXException("Unexpected end tag " + name);
                handler.endElement(name);
            } else if (!tag.startsWith("?") && !tag.startsWith("!")) {
                boolean empty = tag.endsWith("/");
                if (empty)
                    tag = tag.substring(0, tag.length() - 1);
                // A tag that starts with whitespace gives an empty name, which attributes rejects.
                String name = tag.split("\\s", 2)[0];
                handler.startElement(name, attributes(tag, name));
                if (empty)
                    handler.endElement(name);
                else
                    open.push(name);
            }
            i = gt + 1;
        }
        if (!open.isEmpty())
            throw new SAXException("Unclosed element " + open.peek());
        handler.endDocument();
    }

    private static AttrList attributes(String tag, String name) throws SAXException {
        if (name.isEmpty())
            throw new SAXException("Element without a name");
        AttrList attributes = new AttrList();
        Matcher m = ATTRIBUTE.matcher(tag);
        // Matching starts right after the name, and lookingAt anchors each match at the region
        // start, so attributes must follow one another with nothing else between.
        m.region(name.length(), tag.length());
        while (m.lookingAt()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3);
            attributes.add(m.group(1), unescape(value));
            m.region(m.end(), tag.length());
        }
        // Whatever the loop could not match must be blank: for <metadata <b> the rest " <b" fails
        // here, and so does an unquoted value.
        if (!tag.substring(m.regionStart()).trim().isEmpty())
            throw new SAXException("Malformed attributes in <" + tag + ">");
        return attributes;
    }

    private static String unescape(String text) throws SAXException {
        StringBuilder out = new StringBuilder();
        int i = 0, amp;
        while ((amp = text.indexOf('&', i)) >= 0) {
            int semi = text.indexOf(';', amp);
            // A missing ';' or a name not in the list both give -1; "a &lt; b" becomes "a < b".
            int index = semi < 0 ? -1
                : Arrays.asList(ENTITIES).indexOf(text.substring(amp + 1, semi));
            if (index < 0)
                throw new SAXException("Unknown entity at " + text.substring(amp));
            out.append(text, i, amp).append(CHARACTERS.charAt(index));
            i = semi + 1;
        }
        return out.append(text.substring(i)).toString();
    }

    private static String readAll(Reader reader) throws SAXException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[1024];
        try {
            for (int n; (n = reader.read(buffer, 0, buffer.length)) > 0; )
                text.append(buffer, 0, n);
        } catch (IOException e) {
            throw new SAXException(e);
        }
        return text.toString();
    }
}
