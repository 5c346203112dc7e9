class ContainsPredicate implements LongPredicate {

    private final Cursor m2, m1;

    ContainsPredicate(Cursor m1, Cursor m2) {
        this.m1 = m1;
        this.m2 = m2;
    }

    public final boolean test(long v) {
        return m2.containsKey(v);
    }

}
