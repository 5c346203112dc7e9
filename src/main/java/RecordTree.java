import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class RecordTree {
    private ConnectionPool db;
    private ArrayList<RecordNode> entries;
    private ArrayList<RecordNode> topLevel;
    static final Cursor typeSetA;
    static final Cursor typeSetB;
    static final Cursor typeSetC;
    static final Cursor typeSetD;
    private static final String[] strings;

    public RecordTree(String string) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException {
        this.db = new ConnectionPool(PluginLoader.loadFactory(), 4, "", string, strings[0], null, 300000);
    }

    public void close() {
        if (this.db != null) {
            this.db.close();
            this.db = null;
        }
    }

    public boolean hasFlaggedEntry() throws DataAccessException, ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, InterruptedException, IOException, ParserConfigurationException, SAXException {
        boolean bl = RecordNode.flag;
        DbSession dbSession = PluginLoader.loadHelper();
        Connection connection = this.db.getConnection();
        dbSession.setConnection(connection);
        boolean bl2 = false;
        try {
            int n = 0;
            ArrayList arrayList = dbSession.findByCode(500);
            dbSession.commit();
            while (n < arrayList.size()) {
                Item item = (Item) arrayList.get(n);
                if (item.getLabel().equals(strings[2])) {
                    bl2 = strings[3].equals(item.getDetail().get(strings[1]));
                    if (!bl) break;
                }
                ++n;
            }
        }
        catch (Throwable throwable) {
            if (dbSession != null) {
                dbSession.close();
            }
            if (connection != null) {
                this.db.release(connection);
            }
            throw throwable;
        }
        if (dbSession != null) {
            dbSession.close();
        }
        if (connection != null) {
            this.db.release(connection);
        }
        return bl2;
    }

    public ArrayList<RecordNode> getTopLevel() {
        return this.topLevel;
    }

    public ArrayList<RecordNode> getEntries() {
        return this.entries;
    }

    public byte[] readPayload(long l) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, DataAccessException, InterruptedException, IOException {
        DbSession dbSession = PluginLoader.loadHelper();
        Connection connection = this.db.getConnection();
        dbSession.setConnection(connection);
        try {
            byte[] byArray = dbSession.readBlob(l);
            return byArray;
        }
        finally {
            if (dbSession != null) {
                dbSession.close();
            }
            if (connection != null) {
                this.db.release(connection);
            }
        }
    }

    public void loadTree() throws Throwable {
        boolean bl = RecordNode.flag;
        this.entries = new ArrayList();
        this.topLevel = new ArrayList();
        DbSession dbSession = PluginLoader.loadHelper();
        Connection connection = this.db.getConnection();
        dbSession.setConnection(connection);
        try {
            long[] lArray = dbSession.openCursor().toArray();
            int n = 0;
            if (bl) {
                ++Log.counter;
            }
            while (n < lArray.length) {
                long l = lArray[n];
                // ids below 1000 are only taken when one of the known type sets holds them
                if (l >= 1000L || typeSetA.containsKey(l) || typeSetB.containsKey(l) || typeSetC.containsKey(l) || typeSetD.containsKey(l)) {
                    RecordNode recordNode = this.buildNode(dbSession, l);
                    if (recordNode != null) {
                        this.topLevel.add(recordNode);
                        this.entries.add(recordNode);
                    }
                }
                ++n;
            }
            RecordNode recordNode = this.findById(109L);
            if (recordNode != null) {
                ArrayList arrayList = dbSession.findByIds(typeSetD.toArray());
                if (arrayList != null) {
                    Iterator iterator = arrayList.iterator();
                    while (iterator.hasNext()) {
                        RecordNode recordNode2 = new RecordNode();
                        recordNode2.item = (Item) iterator.next();
                        recordNode2.children = new ArrayList();
                        recordNode.children.add(recordNode2);
                        this.entries.add(recordNode2);
                    }
                }
            }
            Collections.sort(this.entries);
        }
        finally {
            if (dbSession != null) {
                dbSession.close();
            }
            if (connection != null) {
                this.db.release(connection);
            }
        }
    }

    private RecordNode buildNode(DbSession dbSession, long l) throws SQLException, IOException, ParserConfigurationException, SAXException {
        RecordNode recordNode = new RecordNode();
        recordNode.item = dbSession.findById(l);
        recordNode.children = new ArrayList();
        long[] lArray = dbSession.findValues(l, true).toArray();
        int n = lArray.length;
        int n2 = 0;
        while (n2 < n) {
            long l2 = lArray[n2];
            RecordNode recordNode2 = this.buildNode(dbSession, l2);
            if (recordNode2 != null) {
                recordNode.children.add(recordNode2);
                this.entries.add(recordNode2);
            }
            ++n2;
        }
        return recordNode;
    }

    private RecordNode findById(long l) {
        RecordNode[] recordNodeArray = new RecordNode[this.entries.size()];
        recordNodeArray = this.entries.toArray(recordNodeArray);
        int n = recordNodeArray.length;
        int n2 = 0;
        while (n2 < n) {
            RecordNode recordNode = recordNodeArray[n2];
            if (recordNode.item.getId() == l) {
                return recordNode;
            }
            ++n2;
        }
        return null;
    }

    static {
        // String literals are stored XOR-masked; unmask them once at class load.
        String[] stringArray = new String[]{
            "",
            "\0156\020!\\",
            "\023+\026'X\012+\036;",
            "\032-\0370"};
        for (int n = 0; n < stringArray.length; n++) {
            char[] cArray = stringArray[n].toCharArray();
            for (int n2 = 0; n2 < cArray.length; n2++) {
                int n3;
                switch (n2 % 5) {
                    case 0:
                        n3 = 126;
                        break;
                    case 1:
                        n3 = 66;
                        break;
                    case 2:
                        n3 = 113;
                        break;
                    case 3:
                        n3 = 85;
                        break;
                    default:
                        n3 = 57;
                        break;
                }
                cArray[n2] = (char) (cArray[n2] ^ n3);
            }
            stringArray[n] = new String(cArray).intern();
        }
        strings = stringArray;
        typeSetA = new Cursor(new long[]{});
        typeSetB = new Cursor(new long[]{});
        typeSetC = new Cursor(new long[]{});
        typeSetD = new Cursor(new long[]{});
    }
}
