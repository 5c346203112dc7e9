/*
 * Stores and loads item rows and raw byte payloads through the statement helpers inherited from
 * ItemDao, with every statement text and column key taken from the strings table built in the
 * static block. Each public method prepares one statement, binds positional parameters, executes
 * it and calls pop in a finally block, so prepare and pop stay paired even when a bind or execute
 * throws. readItem maps the current result row into an Item by column key. changeCount and
 * Log.counter are shared static counters that writeRecord and readItem raise based on each other's
 * values.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class BlobRecordStore extends ItemDao {
    /**
     * Shared by all instances with no synchronization; writeRecord raises it by one after a
     * successful write while Log.counter is nonzero.
     */
    public static int changeCount;
    /**
     * Statement texts and column keys, indexed by position; the static block fills it before any
     * method can run.
     */
    private static final String[] strings;

    @Override
    public void writeBlob(long id, byte[] bytes) throws SQLException, IOException {
        this.prepare(strings[0]);
        try {
            this.bindLong(1, id);
            this.bindBytes(2, bytes);
            this.executeUpdate();
        }
        finally {
            this.pop();
        }
    }

    @Override
    public byte[] readBlob(long id) throws SQLException, IOException {
        // Returns null, not an empty array, when no row matches the id; if several rows match,
        // only the first is read.
        this.prepare(strings[1]);
        try {
            this.bindLong(1, id);
            this.executeQuery();
            if (this.next()) {
                return this.readBytes(strings[2]);
            }
            return null;
        }
        finally {
            this.pop();
        }
    }

    @Override
    public void writeRecord(Item item) throws SQLException {
        // Captured before the write so the counter ends at this value plus one; if executeUpdate
        // throws, the exception leaves the method before the counter changes.
        int saved = changeCount;
        this.prepare(strings[3]);
        try {
            // The id is bound at both position 1 and position 10, so the statement text uses it
            // twice; the other eight values fill positions 2 to 9 in order.
            this.bindLong(1, item.getId());
            this.bindString(2, item.getLabel());
            this.bindInt(3, item.getKind());
            this.bindInt(4, item.getRank());
            this.bindLong(5, item.getCreated());
            this.bindLong(6, item.getVersion());
            this.bindTimestamp(7, item.getModified());
            // Detail is stored as the UTF-8 bytes of its serialized text; readItem rebuilds it by
            // passing the column text to the Metadata constructor.
            this.bindBytes(8, item.getDetail().serialize().getBytes(StandardCharsets.UTF_8));
            this.bindString(9, item.getName());
            this.bindLong(10, item.getId());
            this.executeUpdate();
        }
        finally {
            this.pop();
        }
        if (Log.counter != 0) {
            changeCount = saved + 1;
        }
    }

    @Override
    protected Item readItem() throws SQLException, IOException, ParserConfigurationException, SAXException {
        // Reads the current row, so the caller must already have moved onto a row; values are
        // fetched by key, so the order of these getters does not matter.
        int saved = changeCount;
        Item item = new Item();
        item.setId(this.getLong(strings[4]));
        item.setKind(this.getInt(strings[12]));
        item.setTitle(this.getString(strings[10]));
        item.setCreated(this.getLong(strings[8]));
        item.setVersion(this.getLong(strings[7]));
        item.setRank(this.getInt(strings[5]));
        item.setDetail(new Metadata(this.getString(strings[9])));
        item.setName(this.getString(strings[2]));
        item.setRevision(this.getLong(strings[13]));
        item.setModified(this.getTimestamp(strings[11]));
        item.setLabel(this.getString(strings[6]));
        // enabled is true only when findCount for this id returns a positive number.
        item.setEnabled(this.findCount(item.getId()) > 0);
        // Log.counter is raised only when changeCount was nonzero on entry, mirroring how
        // writeRecord raises changeCount from Log.counter.
        if (saved != 0) {
            ++Log.counter;
        }
        return item;
    }

    static {
        // String literals are stored XOR-masked; unmask them once at class load.
        String[] stringArray = new String[]{
            "Kk!2\027V\005;9\021M\005\002\026<nJ\023\0236\"\015\033\023i\"F\035\0311gK\006^eTd>\"\000Q\005ZHi\"\032[",
            "Q`>2\006V\005\021\030+v@\034\003eDw=:erD\013\033*cA\001W\022J` 2ekARJe=",
            "aJ\034\003 lQ",
            "Kk!2\027V\005;9\021M\005\033\003 oVR_,f\011R\033$`@\036[eaJ\026\022i\"C\036\026\"q\011R\0247gD\006\022!.\005\007\007!cQ\027\023i\"V\006\026(r\011R\023 vD\033\033i\"F\035\0311gK\006[emR\034\0227+\005$6\011W`!Wm=\011RHi\"\032^Wz.\005M[e=\011RHi\"\032^Wz.\005M^",
            "kA",
            "dI\023\0206",
            "nD\020\022)",
            "wU\026\0261gA",
            "aW\027\0261gA",
            "f@\006\026,n",
            "qP\037\032$p\\",
            "qQ\023\0325",
            "aJ\026\022",
            "mR\034\0227"};
        // Each char is XORed with a key chosen by its index modulo 5, cycling 2, 37, 114, 119, 69;
        // for example the char at index 7 uses 7 % 5 = 2, key 114.
        for (int n = 0; n < stringArray.length; n++) {
            char[] cArray = stringArray[n].toCharArray();
            for (int n2 = 0; n2 < cArray.length; n2++) {
                int n3;
                switch (n2 % 5) {
                    case 0:
                        n3 = 2;
                        break;
                    case 1:
                        n3 = 37;
                        break;
                    case 2:
                        n3 = 114;
                        break;
                    case 3:
                        n3 = 119;
                        break;
                    default:
                        n3 = 69;
                        break;
                }
                cArray[n2] = (char) (cArray[n2] ^ n3);
            }
            // Interning lets equal strings share one instance; strings is assigned only after
            // every entry is unmasked.
            stringArray[n] = new String(cArray).intern();
        }
        strings = stringArray;
    }
}
