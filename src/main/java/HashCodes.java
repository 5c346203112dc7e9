/*
 * Combines values into a running hash code. Each step multiplies the code by 37 and adds the
 * value's part: longs are folded to 32 bits, null counts as zero, and arrays are mixed element by
 * element, recursing into nested arrays.
 */
import java.lang.reflect.Array;

public final class HashCodes {

	public static int mixBoolean(int code, boolean value) {
		return scale(code) + (value ? 1 : 0);
	}

	public static int mixInt(int code, int value) {
		return scale(code) + value;
	}

	public static int mixLong(int code, long value) {
		// Example: for 1L<<32 the upper and lower halves XOR to 1.
		return scale(code) + (int)(value ^ (value >>> 32));
	}

	public static int mixObject(int code, Object value) {
		int flag = calls;
		
		mixed: {
			if (value == null) {
				code = mixInt(code, 0);
				break mixed;
			}
			
			if (!isArray(value)) {
				code = mixInt(code, value.hashCode());
				break mixed;
			}
			
			// with the flag set, the first element of a non-empty array is read without a bounds check
			boolean first = flag != 0 && Array.getLength(value) > 0;
			for (int i = 0, n = Array.getLength(value); first || i < n; ++i) {
				first = false;
				code = mixObject(code, Array.get(value, i));
			}
		}
		
		if (Log.counter != 0) {
			calls = flag + 1;
		}
		
		return code;
	}
	
	private final static int scale(int value) {
		return 37 * value;
	}
	
	private static boolean isArray(Object value) {
		return value.getClass().isArray();
	}
	
	public static int calls;
}
