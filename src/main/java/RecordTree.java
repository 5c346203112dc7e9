/*
 * Builds an in-memory tree of Item records from a pooled database connection and offers a few
 * lookups on the same pool. Each data method takes a DbSession from PluginLoader, attaches a
 * connection from the pool, and closes the session and returns the connection once the work in its
 * try block finishes or fails. loadTree fills two lists: topLevel with the roots chosen from the
 * session's cursor, and entries with every node built, which is then sorted; the getters return
 * these lists as they are, and both are null until loadTree runs. close drops the pool.
 */
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class RecordTree {
    /**
     * Null after close; every other method dereferences it without a check, so none may be called
     * after close.
     */
    private ConnectionPool db;
    /**
     * Every node built by the last loadTree, roots and descendants alike, sorted by RecordNode's
     * own ordering once loading ends.
     */
    private ArrayList<RecordNode> entries;
    /**
     * Only the roots, kept in cursor order and not sorted.
     */
    private ArrayList<RecordNode> topLevel;
    /**
     * Id sets that let ids below 1000 through as roots; typeSetD also lists the children attached
     * under node 109.
     */
    static final Cursor typeSetA;
    static final Cursor typeSetB;
    static final Cursor typeSetC;
    static final Cursor typeSetD;
    private static final String[] strings;

    public RecordTree(String url) throws InstantiationException, IllegalAccessException, ClassNotFoundException, SQLException {
        this.db = new ConnectionPool(PluginLoader.loadFactory(), 4, "", url, strings[0], null, 300000);
    }

    public void close() {
        // The null check and reset make a second call do nothing.
        if (this.db != null) {
            this.db.close();
            this.db = null;
        }
    }

    public boolean hasFlaggedEntry() throws DataAccessException, ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, InterruptedException, IOException, ParserConfigurationException, SAXException {
        // When RecordNode.flag is set, the scan does not stop at the first matching label, so the
        // last matching item decides the result.
        boolean flag = RecordNode.flag;
        DbSession dbSession = PluginLoader.loadHelper();
        Connection connection = this.db.getConnection();
        dbSession.setConnection(connection);
        boolean flagged = false;
        try {
            int n = 0;
            ArrayList<Item> items = dbSession.findByCode(500);
            dbSession.commit();
            while (n < items.size()) {
                Item item = items.get(n);
                // flagged stays false when no item has this label or the list is empty; for a
                // match it becomes true only if the detail value under strings[1] equals
                // strings[3].
                if (item.getLabel().equals(strings[2])) {
                    flagged = strings[3].equals(item.getDetail().get(strings[1]));
                    if (!flag) break;
                }
                ++n;
            }
        }
        catch (Throwable throwable) {
            // Cleanup is repeated here so the session is closed and the connection returned before
            // the error is rethrown; the normal path below does the same after the loop.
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
        return flagged;
    }

    public ArrayList<RecordNode> getTopLevel() {
        return this.topLevel;
    }

    public ArrayList<RecordNode> getEntries() {
        return this.entries;
    }

    public byte[] readPayload(long id) throws ClassNotFoundException, InstantiationException, IllegalAccessException, SQLException, DataAccessException, InterruptedException, IOException {
        DbSession dbSession = PluginLoader.loadHelper();
        Connection connection = this.db.getConnection();
        dbSession.setConnection(connection);
        try {
            // The session is closed and the connection released in finally, even when readBlob
            // throws, before the bytes reach the caller.
            return dbSession.readBlob(id);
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
        boolean flag = RecordNode.flag;
        // Both lists are replaced before any work, so if loading fails they hold only the nodes
        // built before the failure.
        this.entries = new ArrayList<>();
        this.topLevel = new ArrayList<>();
        DbSession dbSession = PluginLoader.loadHelper();
        Connection connection = this.db.getConnection();
        dbSession.setConnection(connection);
        try {
            long[] ids = dbSession.openCursor().toArray();
            int n = 0;
            // Log.counter rises once per load while RecordNode.flag is set, not once per id.
            if (flag) {
                ++Log.counter;
            }
            while (n < ids.length) {
                long id = ids[n];
                // ids below 1000 are only taken when one of the known type sets holds them
                if (id >= 1000L || typeSetA.containsKey(id) || typeSetB.containsKey(id) || typeSetC.containsKey(id) || typeSetD.containsKey(id)) {
                    // Example: id 1500 always becomes a root, while id 42 becomes one only if a
                    // type set contains it. buildNode adds the root's descendants to entries
                    // itself, so only the root is added here.
                    RecordNode recordNode = this.buildNode(dbSession, id);
                    if (recordNode != null) {
                        this.topLevel.add(recordNode);
                        this.entries.add(recordNode);
                    }
                }
                ++n;
            }
            // Node 109 is looked up among everything built so far, roots and descendants; if it
            // was not built, no typeSetD children are attached.
            RecordNode recordNode = this.findById(109L);
            if (recordNode != null) {
                ArrayList<Item> items = dbSession.findByIds(typeSetD.toArray());
                if (items != null) {
                    Iterator<Item> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        // Children from typeSetD get an empty child list and are not expanded
                        // further, unlike nodes from buildNode.
                        RecordNode child = new RecordNode();
                        child.item = iterator.next();
                        child.children = new ArrayList<>();
                        recordNode.children.add(child);
                        this.entries.add(child);
                    }
                }
            }
            // Sorting happens after the typeSetD children are added, so they are ordered with the
            // rest; topLevel is left untouched.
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

    private RecordNode buildNode(DbSession dbSession, long id) throws SQLException, IOException, ParserConfigurationException, SAXException {
        RecordNode recordNode = new RecordNode();
        // Builds depth-first: each child id from findValues is built fully, with its own subtree,
        // before the next; the child relation must not loop back to an ancestor, since nothing
        // tracks visited ids.
        recordNode.item = dbSession.findById(id);
        recordNode.children = new ArrayList<>();
        long[] childIds = dbSession.findValues(id, true).toArray();
        int n = childIds.length;
        int i = 0;
        while (i < n) {
            RecordNode child = this.buildNode(dbSession, childIds[i]);
            if (child != null) {
                recordNode.children.add(child);
                // Descendants go into entries here in depth-first order; the caller adds the root
                // itself.
                this.entries.add(child);
            }
            ++i;
        }
        return recordNode;
    }

    private RecordNode findById(long id) {
        // Scans a snapshot array in list order and returns the first node whose item id matches,
        // or null if none does; the cost grows linearly with entries.
        RecordNode[] nodes = this.entries.toArray(new RecordNode[this.entries.size()]);
        int n = nodes.length;
        int i = 0;
        while (i < n) {
            RecordNode recordNode = nodes[i];
            if (recordNode.item.getId() == id) {
                return recordNode;
            }
            ++i;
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
        // The key cycle here is 126, 66, 113, 85, 57 by index modulo 5; for example index 5 uses 5
        // % 5 = 0, key 126.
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
        // The type sets are created after strings, each from an empty id array.
        typeSetA = new Cursor(new long[]{});
        typeSetB = new Cursor(new long[]{});
        typeSetC = new Cursor(new long[]{});
        typeSetD = new Cursor(new long[]{});
    }
}
