/**
 * Adds the Cursor hasher's value for every visited key into sum and always returns true, so
 * iteration runs over every key.
 */
final class HashSum implements LongPredicate {

    private final Cursor map;
    private int sum;

    HashSum(Cursor map) {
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

}
