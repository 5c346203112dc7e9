/**
 * A hash-table set of long values.
 *
 * @see AbstractLongSet
 */
public final class Cursor extends AbstractLongSet implements java.io.Serializable {

    public Cursor() {
        super();
    }

    public Cursor(int size) {
        super(size);
    }

    public Cursor(long[] initialValues) {
        this(initialValues.length);
        addAll(initialValues);
    }

    public boolean add(long v) {
        // findInsertSlot returns a negative index when v is already present, so add returns false
        // and the set is unchanged.
        int idx = findInsertSlot(v);
        if (idx < 0)
            return false;

        // Insert the new value.
        byte props = table[idx];
        keys[idx] = v;
        table[idx] = FULL;
        onInsert(props == FREE);
        return true;
    }

    // Rehash the set (overrides the one in AbstractLongSet).
    protected void rehash(int newSize) {
        int oldCapacity = keys.length;

        long[] oldKeys = keys;
        byte[] oldTable = table;

        // The arrays are replaced before reinsertion, so findInsertSlot probes the new capacity.
        // Only FULL slots are carried over, and every other slot is dropped.
        keys = new long[newSize];
        table = new byte[newSize];

        for (int oldIndex = oldCapacity; oldIndex-- > 0; ) {
            if (oldTable[oldIndex] == FULL) {
                long k = oldKeys[oldIndex];
                // The index is used without a sign check because the new arrays start empty and
                // the old set held each key once.
                int idx = findInsertSlot(k);

                keys[idx] = k;
                table[idx] = FULL;
            }
        }
    }

    public long[] toArray() {
        // The result length equals getSize(). Slots are scanned from high to low, so the order
        // follows the table layout, not insertion order.
        long[] result = new long[getSize()];
        long[] rkeys = keys;
        byte[] rtab = table;
        int ptr = 0;
        for (int i = rtab.length; i-- > 0; ) {
            if (rtab[i] == FULL)
                result[ptr++] = rkeys[i];
        }
        return result;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Cursor))
            return false;
        Cursor other = (Cursor) o;
        // Equal sizes plus every key of this set being found in the other means both sets hold the
        // same keys.
        if (other.getSize() != getSize())
            return false;

        return forEachKey(new ContainsPredicate(this, other));
    }

    public int hashCode() {
        // Summing per-key hashes gives the same result in any visiting order, so equal sets get
        // equal codes whatever their layout.
        HashSum sum = new HashSum(this);
        forEachKey(sum);
        return sum.getSum();
    }

    public boolean addAll(long[] values) {
        boolean modified = false;
        // Elements are added from last to first, and a value that repeats in the array is stored
        // once.
        int i = values.length;
        while (i-- > 0)
            if (add(values[i]))
                modified = true;
        return modified;
    }

    ///////////////////////////
    // Persistence Functions //
    ///////////////////////////

    private void writeObject(java.io.ObjectOutputStream out)
            throws java.io.IOException {
        // Write out element count, and any hidden stuff.
        out.defaultWriteObject();

        // Write out size (number of mappings).
        out.writeInt(size);

        // forEachKey returns false when the sink stops on a write failure, and that stored error
        // is then rethrown.
        ObjectStreamSink sink = new ObjectStreamSink(out);
        try {
            if (forEachKey(sink))
                return;
            else
                throw sink.lastError;
        } catch (java.io.IOException e) {
            throw e;
        }
    }

    private void readObject(java.io.ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException {
        // Read in the element count, and any hidden stuff.
        in.defaultReadObject();

        // Read number of entries.
        int size = in.readInt();
        // The table is sized for the stored count before any add, so reading the entries back does
        // not need to grow it.
        allocate(size);
        while (size-- > 0) {
            long k = in.readLong();
            add(k);
        }
    }
}
