/*
 * Tests Metadata and Item: parsing escaped XML, round trips through serialize, equal hash codes
 * for equal values, and how broken XML is handled. Broken input gives an empty Metadata and one
 * log record, which a handler on the root logger collects.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class MetadataTest {

    static Metadata metadata(String... pairs) throws Exception {
        StringBuilder xml = new StringBuilder("<metadata>\n");
        // Names and values go in as given, so callers pass text that is already escaped.
        for (int i = 0; i < pairs.length; i += 2)
            xml.append("  <property name='").append(pairs[i]).append("'>").append(pairs[i + 1]).append("</property>\n");
        return new Metadata(xml.append("</metadata>").toString());
    }

    @Test
    public void serialisedMetadataReadsBackEqual() throws Exception {
        Metadata first = metadata("a", "1", "b", "", "c", "x &amp; y");
        assertEquals("x & y", first.get("c"));
        assertEquals("", first.get("b"));
        Metadata special = new Metadata("<metadata><property name=\"&lt;k&gt;\">"
                + "&lt;a href=&quot;x&quot;&gt;it&apos;s &amp; more&lt;/a&gt;</property><empty/></metadata>");
        assertEquals("<a href=\"x\">it's & more</a>", special.get("<k>"));
        for (Metadata m : new Metadata[] { first, special }) {
            // serialize followed by a new parse must give an equal copy with the same hash.
            Metadata copy = new Metadata(m.serialize());
            assertEquals(m, copy);
            assertEquals(m.hashCode(), copy.hashCode());
        }
    }

    @Test
    public void equalItemsHaveEqualHashCodes() throws Exception {
        Item a = new Item(), b = new Item();
        for (Item item : new Item[] { a, b }) {
            item.setLabel("label");
            item.setDetail(metadata("k", "v"));
            item.setModified(new DateTime(2026, 12, 1, 10, 30, 0));
        }
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        b.setName("other");
        assertNotEquals(a, b);
        a.setName(null);
        int plain = a.hashCode();
        // The static counter is set for the check and reset in finally; an empty object array
        // mixes to the start value 0.
        HashCodes.calls = 1;
        try {
            assertEquals(plain, a.hashCode());
            assertEquals(0, HashCodes.mixObject(0, new Object[0]));
        } finally {
            HashCodes.calls = 0;
        }
    }

    @Test
    public void brokenXmlGivesEmptyMetadataAndALoggedError() throws Exception {
        ArrayList<LogRecord> logged = new ArrayList<>();
        Handler handler = new Handler() {
            public void publish(LogRecord record) { logged.add(record); }
            public void flush() { }
            public void close() { }
        };
        Logger.getLogger("").addHandler(handler);
        try {
            // Each string breaks one rule: a property never closed, a root never closed, an
            // unknown entity, a '<' inside a tag, an unquoted value, and an end tag with nothing
            // open.
            String[] broken = { "<metadata><property name='a'>1</metadata>", "<metadata>",
                    "<metadata><property name='a'>&nbsp;</property></metadata>", "<metadata <b>",
                    "<metadata><property name=a>1</property></metadata>", "</metadata>" };
            for (String xml : broken)
                assertEquals(xml, new Metadata(), new Metadata(xml));
            // Each broken input logs exactly one record.
            assertEquals(broken.length, logged.size());
            assertTrue(logged.get(0).getMessage().contains("SAXException"));
        } finally {
            Logger.getLogger("").removeHandler(handler);
        }
    }
}
