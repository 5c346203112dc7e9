/**
 * Hashes longs by XOR-ing their halves and hashes objects by hashCode, with null as zero.
 */
public final class Hashes {
	public static final int hashLong(long value) {
		return (int)(value ^ (value >> 32));
	}

	public static final int hashObject(Object value) {
		return value == null ? 0 : value.hashCode();
	}
	
}
