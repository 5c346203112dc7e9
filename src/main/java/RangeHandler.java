/*
 * Callback taking two long bounds and an int counter, and it may throw SQLException.
 */
import java.sql.SQLException;

public interface RangeHandler {
	void apply(long first, long last, int counter) throws SQLException;
}
