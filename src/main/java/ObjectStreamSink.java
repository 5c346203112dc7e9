/*
 * Writes longs, or key and object pairs, to an object stream as a visitor. On IOException it
 * stores the error in lastError and returns false, which stops forEachKey early.
 */
import java.io.IOException;
import java.io.ObjectOutputStream;

class ObjectStreamSink implements LongSink, LongObjectVisitor, LongPredicate {
	private final ObjectOutputStream out;
	IOException lastError;
	ObjectStreamSink(ObjectOutputStream out) { this.out = out; }
	@Override
	public boolean test(long value) { 
		try {
			out.writeLong(value);
			return true;
		}
		catch (IOException e) {
			lastError = e;
			return false;
		}
	}
	@Override
	public boolean visit(long key, Object value) { 
		try {
			out.writeLong(key);
			out.writeObject(value);
			return true;
		}
		catch (IOException e) {
			lastError = e;
			return false;
		}
	}
}
