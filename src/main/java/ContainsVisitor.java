/**
 * Accepts an entry only when the other Schema holds the same key mapped to an equal value, with
 * null matching null; a false result makes forEachEntry stop early.
 */
final class ContainsVisitor<T> implements LongObjectVisitor<T> {

    private final Schema<T> other;

    ContainsVisitor(Schema<T> other) {
        this.other = other;
    }

    public final boolean visit(long k, T v) {
        if (other.findSlot(k) < 0 || !valuesEqual(v, other.get(k)))
            return false;
        return true;
    }

    private final boolean valuesEqual(Object v1, Object v2) {
        return (v1 == v2 || ((v1 != null) && v1.equals(v2)));
    }
}
