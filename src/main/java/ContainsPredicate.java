/**
 * Tests each value for membership in the other Cursor; Cursor.equals applies it to every key after
 * checking that sizes match.
 */
class ContainsPredicate implements LongPredicate {

    private final Cursor other, set;

    ContainsPredicate(Cursor set, Cursor other) {
        this.set = set;
        this.other = other;
    }

    public final boolean test(long v) {
        return other.containsKey(v);
    }

}
