/*
 * Implements SAX Attributes with two tables: a Schema mapping each position to the qualified name
 * added there, and a HashMap from that name to its value. add appends at position count, so
 * positions run from 0 to count-1 in insertion order. Local and qualified names are the same
 * string, URIs are always null and every type is the TYPE constant. Lookup by name goes through
 * Schema.keyOf, which scans the stored names.
 */
import java.util.HashMap;

import org.xml.sax.Attributes;

/**
 * Stores a set of attributes in the form of SAX2 Attributes. See
 * org.xml.sax.Attributes for a description of this class.
 */
final public class AttrList implements Attributes {

    /**
     * Position to name; keyOf on this table gives the reverse lookup from name to position.
     */
    private Schema<String> names = new Schema<>();
    /**
     * Keyed by name, so a name added twice keeps only its last value, and both of its positions
     * report that value.
     */
    private HashMap<String,String> values = new HashMap<>();
    /**
     * Next free position, which is also the length reported to SAX callers.
     */
    private int count = 0;
    private final static String TYPE = "";

    public int getLength() {
        return count;
    }

    public String getURI(int index) {
        return null;
    }

    public String getLocalName(int index) {
        // Only the upper bound is checked here.
        if (index < count)
            return names.get(index);
        return null;
    }

    public String getQName(int index) {
        if (index < count)
            return names.get(index);
        return null;
    }

    public String getType(int index) {
        return TYPE;
    }

    public String getValue(int index) {
        if (index < count) {
            String qName = names.get(index);
            return values.get(qName);
        }
        return null;
    }

    public int getIndex(String uri,
                        String localName) {
        return getIndex(localName);
    }

    public int getIndex(String qName) {
        // keyOf returns Long.MAX_VALUE when no position holds qName, which becomes -1, the SAX
        // "not found" result.
        long key = names.keyOf(qName);
        return(key<Long.MAX_VALUE? (int)key : -1 );
    }

    public String getType(String uri,
                          String localName) {
        return TYPE;
    }

    public String getType(String qName) {
        return TYPE;
    }

    public String getValue(String uri,
                           String localName) {
        // The namespace URI is ignored and the local name is looked up as a qualified name.
        return values.get(localName);
    }

    public String getValue(String qName) {
        return values.get(qName);
    }

    void add(String qName, String value) {
        // TextSink.enabled is read before the insert, and Log.counter is bumped only when it was
        // nonzero.
        int sync = TextSink.enabled;
        names.put(count, qName);
        values.put(qName, value);
        ++count;
        if (sync!=0)
            ++Log.counter;
    }

}
