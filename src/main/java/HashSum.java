final class HashSum implements LongPredicate {

    private final Cursor map;
    private int sum;

    private HashSum(Cursor map) {
        this.map = map;
        sum = 0;
    }

    public int getSum() {
        return sum;
    }

    public final boolean test(long v) {
        sum += map.hasher.hash(v);
        return true;
    }

    HashSum(Cursor map, HashSum unused) {
        this(map);
    }

}
