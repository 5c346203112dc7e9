/*
 * Data access built on the DbCursorBase statement stack. Each query method pushes a statement,
 * binds its parameters, runs it, walks the rows and pops in a finally block, so the stack stays
 * balanced when a read throws. The SQL text comes from a string table built once at class load,
 * and the subclass's readItem turns the current row into an Item. All methods share one stack, so
 * a statement opened while another is still open takes the next of the four levels.
 */
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class ItemDao extends DbCursorBase {
  private static final String[] decodedStrings;

  static {
    // Fills the 12-slot table: each literal is XORed character by character with one of five key
    // values chosen by position mod 5, interned, and stored in slots 0 to 11 in turn.
    String[] decoded = new String[12];
    String[] target = decoded;
    int slot = 0;
    String text = "\037";
    int previous = -1;

    outer:
    while (true) {
      int current = previous;
      char[] chars = text.toCharArray();
      int length = chars.length;
      int start = 0;
      int end = length;
      char[] array = chars;
      boolean go = length > 1;

      while (true) {
        if (!go) {
          char[] copy = array;
          int index = start;

          while (true) {
            char c = copy[index];
            int mask;
            switch (start % 5) {
              case 0:
                mask = 54;
                break;
              case 1:
                mask = 3;
                break;
              case 2:
                mask = 85;
                break;
              case 3:
                mask = 38;
                break;
              default:
                mask = 68;
                break;
            }

            copy[index] = (char) (c ^ mask);
            start++;
            if (end != 0) {
              break;
            }

            copy = array;
            index = end;
          }

          go = true;
          continue;
        }

        if (end <= start) {
          String str = new String(array).intern();
          int unused = end;
          // previous records which literal was just decoded; each case stores it and loads the
          // next literal and slot, and case 10 stores slot 11 and publishes the finished table.
          switch (current) {
            case 0:
              target[slot] = str;
              target = decoded;
              slot = 2;
              text = "Fb'C*B#\023t\013{#9O*]puq\014sQ\020\006'^j9Bd\013#j";
              previous = 1;
              continue outer;
            case 1:
              target[slot] = str;
              target = decoded;
              slot = 3;
              text = "Uk<J \026E\007i\011\026o<H/E#\002n\001dFuV%Df;Rd\013#j";
              previous = 2;
              continue outer;
            case 2:
              target[slot] = str;
              target = decoded;
              slot = 4;
              text = "eF\031c\007b#";
              previous = 3;
              continue outer;
            case 3:
              target[slot] = str;
              target = decoded;
              slot = 5;
              text = "eF\031c\007b#\026i\021xW}\014m\026E\007i\011\026s4_(Yb1UdaK\020t\001\026j1\006y\026<";
              previous = 4;
              continue outer;
            case 4:
              target[slot] = str;
              target = decoded;
              slot = 6;
              text = "cS\021g\020s#<R![puu\001b#3J%Qpu\033d\0111uq\014sQ\020\006-R#h\006{\007";
              previous = 5;
              continue outer;
            case 5:
              target[slot] = str;
              target = decoded;
              slot = 7;
              text = "_g";
              previous = 6;
              continue outer;
            case 6:
              target[slot] = str;
              target = decoded;
              slot = 8;
              text = "eF\031c\007b#<BdpQ\032kd_w0K7\026T\035c\026s#<BdxL\001\006\015x#}u\001zF\026rdUk<J \026E\007i\011\026o<H/E*";
              previous = 7;
              continue outer;
            case 7:
              target[slot] = str;
              target = decoded;
              slot = 9;
              text = "eF\031c\007b#\177\006\002dL\030\006-Bf8UdaK\020t\001\026`:B!\026>u\031";
              previous = 8;
              continue outer;
            case 8:
              target[slot] = str;
              target = decoded;
              slot = 10;
              text = "cS\021g\020s#<R![puu\001b# V Ww0Bd\013#j\024h\026e9G#E#h\006{\005#\002n\001dFuO \026>u\031u";
              previous = 9;
              continue outer;
            case 9:
              target[slot] = str;
              target = decoded;
              slot = 11;
              text = "eF\031c\007b#\177\006\002dL\030\006-Bf8UdaK\020t\001\026j1\006y\026<";
              previous = 10;
              continue outer;
            case 10:
              target[slot] = str;
              decodedStrings = decoded;
              break outer;
            default:
              target[slot] = str;
              target = decoded;
              slot = 1;
              text = "eF\031c\007b#\177\006\002dL\030\006-Bf8UdaK\020t\001\026j1\006\015x#}";
              previous = 0;
              continue outer;
          }
        }

        go = false;
      }
    }
  }

  protected abstract Item readItem() throws SQLException, IOException, ParserConfigurationException, SAXException;

  @Override
  public ArrayList<Item> findByCode(int code) throws SQLException, IOException, ParserConfigurationException, SAXException {
    int saved = counter;
    this.prepare(decodedStrings[9]);

    try {
      this.bindInt(1, code);
      this.executeQuery();
      ArrayList<Item> result = new ArrayList<>();
      boolean check = saved == 0;

      while(true) {
        if (check) {
          if (!this.next()) {
            return result;
          }

          check = false;
        } else {
          Item item = this.readItem();
          result.add(item);
          check = true;
        }
      }
    } finally {
      this.pop();
    }
  }

  @Override
  public Cursor findValues(long key, boolean children) throws IOException, SQLException {
    int saved = counter;

    // The SQL is the slot 4 prefix followed by slot 3 when children is true, or by slot 2
    // otherwise.
    StringBuilder sql = new StringBuilder(decodedStrings[4]);
    String sqlStr;
    if (children) {
      sqlStr = decodedStrings[3];
    } else {
      sqlStr = decodedStrings[2];
    }

    this.prepare(sql.append(sqlStr).toString());

    try {
      this.bindLong(1, key);
      this.executeQuery();
      Cursor result = new Cursor();
      boolean check = saved == 0;

      while(true) {
        if (check) {
          if (!this.next()) {
            return result;
          }

          check = false;
        } else {
          // Column 1 is read as an int and widened to long before it is added.
          long value = this.getInt(1);
          result.add(value);
          check = true;
        }
      }
    } finally {
      this.pop();
    }
  }

  @Override
  public ArrayList<Item> findByIds(long[] ids) throws SQLException, IOException, ParserConfigurationException, SAXException {
    int saved = counter;

    // An empty array returns at once, before any statement is pushed, so there is nothing to pop.
    if (ids.length == 0) {
      return new ArrayList<>();
    }

    this.createStatement();

    try {
      StringBuffer sql = new StringBuffer();
      // Builds the id list as literal SQL text between the slot 1 prefix and the slot 0 suffix:
      // ids {5, 7, 9} give "5,7,9". A plain statement is used because the number of ids varies,
      // and longs add only digits and minus signs.
      sql.append(decodedStrings[1]);
      sql.append(ids[0]);
      int index = 1;
      boolean check = saved == 0;

      while(true) {
        if (check) {
          if (index >= ids.length) {
            break;
          }

          check = false;
        } else {
          sql.append(',');
          sql.append(ids[index]);
          ++index;
          check = true;
        }
      }

      sql.append(decodedStrings[0]);
      this.query(sql.toString());
      ArrayList<Item> result = new ArrayList<>();
      boolean checkRow = saved == 0;

      while(true) {
        if (checkRow) {
          if (!this.next()) {
            return result;
          }

          checkRow = false;
        } else {
          Item item = this.readItem();
          result.add(item);
          checkRow = true;
        }
      }
    } finally {
      this.pop();
    }
  }

  @Override
  public Item findById(long id) throws SQLException, IOException, ParserConfigurationException, SAXException {
    this.prepare(decodedStrings[11]);

    try {
      this.bindLong(1, id);
      this.executeQuery();
      if (!this.next()) {
        return null;
      }

      return this.readItem();
    } finally {
      this.pop();
    }
  }

  /**
   * Returns 0 when there is no row, otherwise the int in column 1.
   */
  public int findCount(long id) throws SQLException {
    this.prepare(decodedStrings[5]);

    try {
      this.bindLong(1, id);
      this.executeQuery();
      if (!this.next()) {
        return 0;
      }

      return this.getInt(1);
    } finally {
      this.pop();
    }
  }

  @Override
  public void update(long id, long version, int flags) throws SQLException {
    this.prepare(decodedStrings[10]);

    try {
      this.bindLong(1, id);
      this.bindLong(2, version);
      this.bindInt(3, flags);
      this.executeUpdate();
    } finally {
      this.pop();
    }

  }

  @Override
  public void updateState(long id, int state) throws SQLException {
    this.prepare(decodedStrings[6]);

    try {
      this.bindLong(1, id);
      this.bindInt(2, state);
      this.executeUpdate();
    } finally {
      this.pop();
    }

  }

  @Override
  public Cursor openCursor() throws SQLException {
    int saved = counter;
    this.createStatement();

    try {
      this.query(decodedStrings[8]);
      Cursor cursor = new Cursor();
      boolean check = saved == 0;

      while(true) {
        if (check) {
          if (!this.next()) {
            return cursor;
          }

          check = false;
        } else {
          long id = this.getLong(decodedStrings[7]);
          cursor.add(id);
          check = true;
        }
      }
    } finally {
      this.pop();
    }
  }
}
