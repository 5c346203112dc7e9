/*
 * Opens a cursor and updates a row by id and int position, and both may throw SQLException.
 */
import java.sql.SQLException;

public interface RowSource {
    Cursor openCursor() throws SQLException;
    void updateRow(long rowId, int position) throws SQLException;
}
