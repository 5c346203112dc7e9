import java.io.IOException;
import java.sql.SQLException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class BlobRecordStore extends ItemDao {
    public static int changeCount;
    private static final String[] strings;

    @Override
    public void writeBlob(long l, byte[] byArray) throws SQLException, IOException {
        this.prepare(strings[0]);
        try {
            this.bindLong(1, l);
            this.bindBytes(2, byArray);
            this.executeUpdate2();
        }
        finally {
            this.pop();
        }
    }

    @Override
    public byte[] readBlob(long l) throws SQLException, IOException {
        this.prepare(strings[1]);
        try {
            this.bindLong(1, l);
            this.executeQuery2();
            if (this.next2()) {
                byte[] byArray = this.readBytes(strings[2]);
                return byArray;
            }
            byte[] byArray = null;
            return byArray;
        }
        finally {
            this.pop();
        }
    }

    @Override
    public void writeRecord(Item item) throws SQLException {
        int n = changeCount;
        this.prepare(strings[3]);
        try {
            this.bindLong(1, item.getId());
            this.bindString(2, item.getName());
            this.bindInt(3, item.getCode());
            this.bindInt(4, item.getFlags());
            this.bindLong(5, item.getCreated());
            this.bindLong(6, item.getUpdated());
            this.bindTimestamp(7, item.getStamp());
            this.bindBytes(8, item.getDetail().getBytes());
            this.bindString(9, item.getName2());
            this.bindLong(10, item.getRecordId());
            this.executeUpdate2();
        }
        finally {
            this.pop();
        }
        if (Log.counter != 0) {
            changeCount = n + 1;
        }
    }

    @Override
    protected Item readItem() throws SQLException, IOException, ParserConfigurationException, SAXException {
        boolean bl;
        int n = changeCount;
        Item item = new Item();
        item.setId(this.getLong2(strings[4]));
        item.setTitle(this.getInt2(strings[12]));
        item.setSummary(this.getString2(strings[10]));
        item.setCreated(this.getLong2(strings[8]));
        item.setUpdated(this.getLong2(strings[7]));
        item.setFlags(this.getInt2(strings[5]));
        item.setDetail(new Metadata(this.getString2(strings[9])));
        item.setName(this.getString2(strings[2]));
        item.setOwnerId(this.getLong2(strings[13]));
        item.setStamp(this.getTimestamp(strings[11]));
        item.setLabel(this.getString2(strings[6]));
        bl = this.findCount(item.getRecordId()) > 0;
        item.setActive(bl);
        if (n != 0) {
            ++Log.counter;
        }
        return item;
    }

    static {
        // String literals are stored XOR-masked; unmask them once at class load.
        String[] stringArray = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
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
            stringArray[n] = new String(cArray).intern();
        }
        strings = stringArray;
    }
}
