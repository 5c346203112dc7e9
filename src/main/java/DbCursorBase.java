/*
 * Wraps one JDBC connection with a stack of up to four statement and result-set pairs, stored by
 * level in two parallel arrays. prepare or createStatement pushes a level, the bind, execute and
 * get methods all act on the top level, and pop closes that level and moves down. Callers must
 * match each push with a pop, usually in a finally block, or the stack fills. close empties the
 * stack, commits and drops the connection.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public abstract class DbCursorBase implements DbSession {
  /**
   * Set by the first close call, so later calls, including the one from finalize, do nothing.
   */
  private boolean closed;
  /**
   * Index of the top level; it stays between 0 and 3, and every bind, execute and get call uses
   * this slot.
   */
  private int depth;
  /**
   * Result set for each level, paired by index with statements; a null slot means that level has
   * no open result.
   */
  private ResultSet[] resultSets = new ResultSet[4];
  /**
   * Statement for each level; a non-null entry at depth makes prepare and createStatement push to
   * the next level.
   */
  private Statement[] statements = new Statement[4];
  protected Connection connection;
  public static int counter;

  @Override
  public void close() {
    int saved = counter;
    if (!this.closed) {
      this.closed = true;

      try {
        boolean entry = saved == 0;

        // Alternates a check of the stack with one pop, so each pass either finishes or closes one
        // level; a failing pop is logged and the check runs again.
        while(true) {
          if (entry) {
            // The stack is empty only when depth is 0 and slot 0 is cleared; pop stops at depth 0,
            // so slot 0 has to be tested as well.
            if (this.depth <= 0 && this.statements[0] == null) {
              if (this.connection != null) {
                try {
                  // Pending work is committed, not rolled back; a failed commit is logged and the
                  // connection is still dropped.
                  commit();
                } catch (Throwable e) {
                  Log.logError(e);
                }

                this.connection = null;
              }
              break;
            }

            entry = false;
          } else {
            try {
              pop();
            } catch (Throwable e) {
              Log.logError(e);
              entry = true;
              continue;
            }

            entry = true;
          }
        }
      } catch (Throwable e) {
        // Logs anything else, so close never throws to its caller.
        Log.logError(e);
      }

    }
  }

  @Override
  protected void finalize() {
    // Releases levels and commits if close was never called; exceptions from the superclass
    // finalizer are discarded.
    this.close();

    try {
      super.finalize();
    } catch (Throwable e) {
    }

  }

  @Override
  public void setConnection(Connection conn) throws SQLException, DataAccessException, InterruptedException {
    this.connection = conn;
  }

  @Override
  public void beginTransaction() throws SQLException {
    // Turns off auto-commit, so changes wait for commit, rollback, or the commit in close.
    this.connection.setAutoCommit(false);
  }

  @Override
  public void commit() throws SQLException {
    this.connection.commit();
  }

  @Override
  public void rollback() throws SQLException {
    this.connection.rollback();
  }

  /**
   * Pushes a prepared statement: when the top slot is taken, depth rises by one, and otherwise the
   * empty slot is reused. Example: after one prepare at depth 0, a second prepare moves to depth
   * 1. At depth 3 with slot 3 taken, it throws IllegalArgumentException before it creates a
   * statement.
   */
  public void prepare(String sql) throws SQLException {
    if (this.statements[this.depth] != null) {
      if (this.depth == this.statements.length - 1) {
        throw new IllegalArgumentException();
      }

      ++this.depth;
    }

    this.statements[this.depth] = this.connection.prepareStatement(sql);
  }

  @Override
  public void createStatement() throws SQLException {
    if (this.statements[this.depth] != null) {
      if (this.depth == this.statements.length - 1) {
        throw new IllegalArgumentException();
      }

      ++this.depth;
    }

    this.statements[this.depth] = this.connection.createStatement();
  }

  /**
   * Bind methods take 1-based JDBC parameter indexes on the top statement, which must come from
   * prepare.
   */
  public void bindLong(int param, long value) throws SQLException {
    ((PreparedStatement) this.statements[this.depth]).setLong(param, value);
  }

  public void bindString(int param, String value) throws SQLException {
    ((PreparedStatement) this.statements[this.depth]).setString(param, value);
  }

  public void bindInt(int param, int value) throws SQLException {
    ((PreparedStatement) this.statements[this.depth]).setInt(param, value);
  }

  /**
   * Stores the packed value from toMillis, not epoch milliseconds, so the column must be read back
   * with getTimestamp.
   */
  public void bindTimestamp(int param, DateTime value) throws SQLException {
    ((PreparedStatement) this.statements[this.depth]).setLong(param, this.toMillis(value));
  }

  public void bindBytes(int param, byte[] value) throws SQLException {
    // The whole array is passed as a stream with its length as the size; value must not be null.
    ByteArrayInputStream is = new ByteArrayInputStream(value);
    ((PreparedStatement) this.statements[this.depth]).setBinaryStream(param, is, value.length);
  }

  /**
   * Copies the column's binary stream into memory in 1024-byte chunks until read returns -1; an
   * SQL NULL gives a null stream and so an empty array. The loop reads to the end only when
   * counter was zero on entry.
   */
  public byte[] readBytes(String column) throws SQLException, IOException {
    int saved = counter;
    InputStream is = this.resultSets[this.depth].getBinaryStream(column);
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    if (is != null) {
      byte[] data = new byte[1024];

      do {
        int n = is.read(data, 0, 1024);
        if (n < 0) {
          break;
        }

        buffer.write(data, 0, n);
      } while(saved == 0);
    }

    return buffer.toByteArray();
  }

  @Override
  public long getLong(int param) throws SQLException {
    return this.resultSets[this.depth].getLong(param);
  }

  public int getInt(int param) throws SQLException {
    return this.resultSets[this.depth].getInt(param);
  }

  public long getLong(String column) throws SQLException {
    return this.resultSets[this.depth].getLong(column);
  }

  /**
   * Unpacks the long written by bindTimestamp.
   */
  public DateTime getTimestamp(String column) throws SQLException {
    return this.toTimestamp(this.resultSets[this.depth].getLong(column));
  }

  /**
   * Drops the milliseconds, then splits the value in mixed radix: 60 seconds, 60 minutes, 24
   * hours, 32 days and 13 months, with the rest as the year. Example: 38793600000 gives 38793600
   * seconds, so 0:00:00, then 449, so day 449 % 32 = 1, month 14 % 13 = 1, year 1.
   */
  protected DateTime toTimestamp(long value) {
    int saved = counter;
    long r = value / 1000L;
    int second = (int)(r % 60L);
    r /= 60L;
    int minute = (int)(r % 60L);
    r /= 60L;
    int hour = (int)(r % 24L);
    r /= 24L;
    int day = (int)(r % 32L);
    r /= 32L;
    int month = (int)(r % 13L);
    r /= 13L;
    int year = (int)r;
    DateTime result = ContainerFactory.createWith(year, month, day, hour, minute, second);
    if (saved != 0) {
      ++Log.counter;
    }

    return result;
  }

  /**
   * Reverse of toTimestamp: (((((year*13+month)*32+day)*24+hour)*60+minute)*60+second)*1000, so
   * year 1, month 1, day 1 at midnight gives 38793600000. A day above 31 or a month above 12
   * carries into the next unit and does not round-trip.
   */
  protected long toMillis(DateTime value) {
    int saved = counter;

    long result;
    try {
      result = (value.getYear() * 13L + value.getMonth()) * 32L + value.getDay();
      result = result * 24L + value.getHour();
      result = result * 60L + value.getMinute();
      result = result * 60L + value.getSecond();
      result *= 1000L;
      if (Log.counter != 0) {
        counter = saved + 1;
      }
    } catch (IllegalArgumentException e) {
      throw e;
    }

    return result;
  }

  public int getInt(String column) throws SQLException {
    return this.resultSets[this.depth].getInt(column);
  }

  public String getString(String column) throws SQLException {
    // An SQL NULL comes back as an empty string, never null; wasNull must be asked right after
    // getString, before any other read on the row.
    String result = this.resultSets[this.depth].getString(column);

    try {
      if (this.resultSets[this.depth].wasNull()) {
        result = "";
      }

      return result;
    } catch (SQLException e) {
      throw e;
    }
  }

  @Override
  public boolean next() throws SQLException {
    return this.resultSets[this.depth].next();
  }

  /**
   * Runs the top prepared statement and keeps its result set at the same level for next and the
   * getters.
   */
  public void executeQuery() throws SQLException {
    this.resultSets[this.depth] = ((PreparedStatement) this.statements[this.depth]).executeQuery();
  }

  @Override
  public void query(String sql) throws SQLException {
    this.resultSets[this.depth] = this.statements[this.depth].executeQuery(sql);
  }

  @Override
  public void execute(String sql) throws SQLException {
    this.statements[this.depth].execute(sql);
  }

  public void executeUpdate() throws SQLException {
    ((PreparedStatement) this.statements[this.depth]).executeUpdate();
  }

  /**
   * Closes the top result set before its statement, then moves down one level; at depth 0 the
   * slots are only cleared, so the next push reuses slot 0.
   */
  public void pop() {
    try {
      this.closeResultSet();
      this.closeStatement();
      if (this.depth > 0) {
        --this.depth;
      }

    } catch (IllegalArgumentException e) {
      throw e;
    }
  }

  /**
   * A close failure is logged and the slot is cleared anyway, so the same result set is not closed
   * again and pop can go on.
   */
  public void closeResultSet() {
    if (this.resultSets[this.depth] != null) {
      try {
        this.resultSets[this.depth].close();
      } catch (Throwable e) {
        Log.logError(e);
      }

      this.resultSets[this.depth] = null;
    }

  }

  public void closeStatement() {
    // Like closeResultSet, it logs a failure and still clears the slot.
    if (this.statements[this.depth] != null) {
      try {
        this.statements[this.depth].close();
      } catch (Throwable e) {
        Log.logError(e);
      }

      this.statements[this.depth] = null;
    }

  }
}
