/*
 * Tests the database session, the record tree and the connection pool against H2 databases made in
 * a temporary folder. Each test gets a fresh, empty project from the schema script, a connection
 * to it and a session loaded through PluginLoader, and all are closed afterwards. Records are
 * written with every field set, so that equality checks cover all fields, and links are raw rows
 * in the links table.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabaseTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private String url;
    private Connection connection;
    private DbSession session;

    /** Makes a project from schema.sql, or from the sample project with it, and returns its URL. */
    static String project(File dir, boolean sample) throws Exception {
        // The database goes in the given folder, so each call gives a separate project.
        String url = "jdbc:h2:" + new File(dir, "project").getAbsolutePath();
        try (Connection c = DriverManager.getConnection(url, "", "")) {
            c.createStatement().execute(sample ? "RUNSCRIPT FROM 'stubs/sample-project.sql'"
                    : "RUNSCRIPT FROM 'src/main/resources/schema.sql'");
        }
        return url;
    }

    @Before
    public void open() throws Exception {
        url = project(folder.getRoot(), false);
        connection = DriverManager.getConnection(url, "", "");
        session = PluginLoader.loadHelper();
        session.setConnection(connection);
    }

    @After
    public void close() throws Exception {
        // The session closes before the connection it uses.
        session.close();
        connection.close();
    }

    private Item item(long id, int code, String label) throws Exception {
        Item item = new Item();
        item.setId(id);
        item.setRevision(id);
        item.setKind(code);
        item.setLabel(label);
        item.setRank(3);
        item.setCreated(1234);
        item.setVersion(7);
        item.setName("name " + id);
        item.setModified(new DateTime(2026, 12, 31, 23, 59, 58));
        // The value holds an escaped '<' and '>' around the id, so each record's metadata differs
        // and must come back through unescaping.
        item.setDetail(new Metadata("<metadata><property name='k'>v &lt;" + id + "&gt;</property></metadata>"));
        session.writeRecord(item);
        return item;
    }

    private void link(long parent, long child) throws Exception {
        session.createStatement();
        // Links are inserted as plain SQL, since no DbSession method writes them.
        session.execute("INSERT INTO links VALUES (" + parent + ", " + child + ")");
        ((DbCursorBase) session).pop();
    }

    @Test
    public void recordsAreWrittenAndFound() throws Exception {
        Item a = item(1, 10, "a"), b = item(2, 20, "b"), c = item(3, 10, "c");
        assertEquals(a, session.findById(1));
        assertNull(session.findById(9));
        // Records a and c share code 10; b does not.
        ArrayList<Item> byCode = session.findByCode(10);
        assertEquals(2, byCode.size());
        assertTrue(byCode.containsAll(Arrays.asList(a, c)));
        assertEquals(new ArrayList<>(Arrays.asList(b)), session.findByIds(new long[] { 2 }));
        // Ids may come in any order, and an empty id array gives an empty list.
        assertEquals(3, session.findByIds(new long[] { 3, 1, 2 }).size());
        assertTrue(session.findByIds(new long[0]).isEmpty());
    }

    @Test
    public void linksGoBothWaysAndOnlyTopLevelRecordsOpen() throws Exception {
        for (long id = 1; id <= 4; id++)
            item(id, 10, "r" + id);
        // The links are 1 to 2, 1 to 3 and 3 to 4. So 1 has children 2 and 3, 4 has parent 3, and
        // only 1 has no parent.
        link(1, 2);
        link(1, 3);
        link(3, 4);
        assertEquals(new Cursor(new long[] { 2, 3 }), session.findValues(1, true));
        assertEquals(new Cursor(new long[] { 3 }), session.findValues(4, false));
        assertEquals(new Cursor(new long[] { 1 }), session.openCursor());
    }

    @Test
    public void updatesAndPayloads() throws Exception {
        item(1, 10, "a");
        // update sets the version to 42 and the rank to 5; updateState then sets the rank to 8.
        session.update(1, 42, 5);
        assertEquals(42, session.findById(1).getVersion());
        assertEquals(5, session.findById(1).getRank());
        session.updateState(1, 8);
        assertEquals(8, session.findById(1).getRank());

        // A record without a payload is not enabled and reads back null; writing a payload enables
        // it.
        assertFalse(session.findById(1).enabled);
        assertNull(session.readBlob(1));
        byte[] payload = new byte[3000];
        // The 3000 bytes cycle through all 256 byte values.
        for (int i = 0; i < payload.length; i++)
            payload[i] = (byte) i;
        session.writeBlob(1, payload);
        assertArrayEquals(payload, session.readBlob(1));
        assertEquals(1, ((ItemDao) session).findCount(1));
        assertTrue(session.findById(1).enabled);
    }

    @Test
    public void rollbackUndoesATransaction() throws Exception {
        session.beginTransaction();
        item(1, 10, "a");
        assertNotNull(session.findById(1));
        session.rollback();
        assertNull(session.findById(1));
    }

    @Test
    public void closingTheSessionClosesAStatementLeftOpen() throws Exception {
        ArrayList<Statement> made = new ArrayList<>();
        // The proxy passes every Connection call to the real connection and keeps each Statement
        // it returns. The test can then see that close shut the one query left open.
        session.setConnection((Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { Connection.class }, (proxy, method, args) -> {
                    Object result = method.invoke(connection, args);
                    if (result instanceof Statement)
                        made.add((Statement) result);
                    return result;
                }));
        session.createStatement();
        session.query("SELECT id FROM items");
        session.close();
        assertTrue(made.get(0).isClosed());
    }

    @Test
    public void recordTreeLoadsTheSampleProject() throws Throwable {
        RecordTree tree = new RecordTree(project(folder.newFolder(), true));
        try {
            tree.loadTree();
            ArrayList<String> top = new ArrayList<>();
            for (RecordNode node : tree.getTopLevel())
                top.add(node.item.getLabel() + node.children.size());
            // Labels carry their child counts, as in Drawings2, and are sorted so that load order
            // does not matter.
            top.sort(null);
            assertEquals(Arrays.asList("Drawings2", "Specifications1", "migration0"), top);
            ArrayList<String> labels = new ArrayList<>();
            for (RecordNode node : tree.getEntries())
                labels.add(node.item.getLabel());
            // Capitals sort before lower case in String order, so migration comes last.
            assertEquals(Arrays.asList("Drawings", "First floor", "Ground floor", "Specifications",
                    "Walls & doors", "migration"), labels);
            assertTrue(tree.hasFlaggedEntry());
            // Record 1003's payload is read as UTF-8 text.
            assertTrue(new String(tree.readPayload(1003), "UTF-8").contains("Ground floor"));
        } finally {
            tree.close();
        }
    }

    @Test
    public void recordTreeWithoutTheFlaggedValue() throws Throwable {
        String sample = project(folder.newFolder(), true);
        try (Connection c = DriverManager.getConnection(sample, "", "")) {
            c.createStatement().execute(
                    "UPDATE items SET detail = REPLACE(detail, '</property>', 'x</property>') WHERE code = 500");
        }
        RecordTree tree = new RecordTree(sample);
        assertFalse(tree.hasFlaggedEntry());
        try (Connection c = DriverManager.getConnection(sample, "", "")) {
            c.createStatement().execute("UPDATE items SET detail = '<metadata></metadata>' WHERE code = 500");
        }
        assertFalse(tree.hasFlaggedEntry());
        tree.close();
        // A project made only from the schema has no flagged entry.
        assertFalse(new RecordTree(url).hasFlaggedEntry());
    }

    @Test
    public void poolWaitsForAReleaseThenGivesUp() throws Exception {
        // At most one connection, and a 200 ms wait.
        ConnectionPool pool = new ConnectionPool(PluginLoader.loadFactory(), 1, "", url, "", null, 200);
        Connection held = pool.getConnection();
        // The helper thread releases the held connection after 50 ms, well within the wait, so the
        // next getConnection gets that same connection back.
        new Thread(() -> {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
            pool.release(held);
        }).start();
        assertSame(held, pool.getConnection());
        long start = System.currentTimeMillis();
        try {
            // With the only connection out again, this call waits the full 200 ms and then throws.
            pool.getConnection();
            fail();
        } catch (DataAccessException e) {
            assertTrue(System.currentTimeMillis() - start >= 200);
            assertEquals("No database connection became free within 200 ms.", e.getMessage());
        }
        pool.release(held);
        pool.close();
    }
}
