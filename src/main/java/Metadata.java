/*
 * Holds string properties keyed by name. They are parsed from XML by MetadataCodec and written
 * back to XML by serialize. equals and hashCode delegate to the map, so two instances are equal
 * exactly when they hold the same name and value pairs.
 */
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Property values keyed by name, read from and written to XML.
 */
public class Metadata implements Serializable {

    private HashMap<String, String> entries = new HashMap<>();
    private static final long serialVersionUID = -3772518323614524623L;
    public static boolean debug;

    public Metadata() {
    }

    public Metadata(String xml)
        throws ParserConfigurationException,
               SAXException,
               IOException {
        try {
            // Any Throwable raised while parsing is logged and swallowed, which leaves entries as
            // the empty map from the initializer, so the declared exceptions never escape this
            // constructor.
            entries = (new MetadataCodec()).parse(xml);
        } catch (Throwable e) {
            Log.logError(e);
        }
    }

    public boolean equals(Object o) {
        if (o instanceof Metadata) {
            return entries.equals( ((Metadata) o).entries);
        }
        return false;
    }

    public int hashCode() {
        return entries.hashCode();
    }

    public String get(String prop) {
        return (entries.get(prop));
    }

    public String serialize() {
        return (MetadataCodec.encode(entries));
    }
}
