final class ContainsVisitor<T> implements LongObjectVisitor<T> {

    private final Schema<T> m1;

    ContainsVisitor(Schema<T> m1) {
        this.m1 = m1;
    }

    public final boolean visit(long k, T v) {
        if (m1.findSlot(k) < 0 || !valuesEqual(v, m1.get(k)))
            return false;
        return true;
    }

    private final boolean valuesEqual(Object v1, Object v2) {
        return (v1 == v2 || ((v1 != null) && v1.equals(v2)));
    }
}
