/*
 * Hands out JDBC connections for one URL. It opens new ones through the driver until the limit is
 * reached, then reuses released ones. All methods synchronize on the pool, so getConnection can
 * wait on its monitor and release wakes it with notifyAll. Callers give every connection back with
 * release, and close then shuts what has been given back.
 */
import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * Opens connections through a JDBC driver to one URL, never more than a
 * given number at once, and hands released ones out again.
 */
public class ConnectionPool {
    // The code of the message for a wait that found no connection free.
    static final int NO_FREE_CONNECTION = 1;

    private final Driver driver;
    private final int maxConnections;
    private final String url;
    private final Properties properties = new Properties();
    private final long timeout;
    private final ArrayList<Connection> free = new ArrayList<>();
    private int open;

    /**
     * The third argument is the user, the fifth the password and the
     * sixth further connection properties (or null); the last is how
     * many milliseconds getConnection waits for a release.
     */
    public ConnectionPool(Driver driver, int maxConnections, String user,
            String url, String password, Properties info, long timeout) {
        this.driver = driver;
        this.maxConnections = maxConnections;
        this.url = url;
        // Info is copied first so that the user and password set below override any given in it.
        if (info != null)
            properties.putAll(info);
        properties.setProperty("user", user);
        properties.setProperty("password", password);
        this.timeout = timeout;
    }

    public synchronized Connection getConnection()
            throws SQLException, DataAccessException, InterruptedException {
        // The deadline is fixed once, so waking early and waiting again never stretches the total
        // wait past timeout.
        long end = System.currentTimeMillis() + timeout;
        // The condition is checked again after each wake, since notifyAll wakes every waiter and
        // another one may take the released connection first. With timeout 0, a full pool throws
        // at once.
        while (free.isEmpty() && open >= maxConnections) {
            long left = end - System.currentTimeMillis();
            if (left <= 0)
                throw new DataAccessException(NO_FREE_CONNECTION, Long.toString(timeout));
            wait(left);
        }
        if (!free.isEmpty())
            return free.remove(free.size() - 1);
        Connection connection = driver.connect(url, properties);
        ++open;
        return connection;
    }

    public synchronized void release(Connection connection) {
        free.add(connection);
        notifyAll();
    }

    /**
     * Closes the connections that have been released.
     */
    public synchronized void close() {
        for (Connection connection : free) {
            try {
                connection.close();
            } catch (SQLException e) {
                Log.logError(e);
            }
        }
        // Connections still handed out stay counted in open.
        open -= free.size();
        free.clear();
    }
}
