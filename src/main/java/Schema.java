/**
 * A hash map from long keys to object values.
 *
 * @see AbstractLongSet
 */
public final class Schema<T> extends AbstractLongSet implements java.io.Serializable {

    ///////////////
    // Variables //
    ///////////////

    // Value array.
    protected transient T[] values;

    //////////////////////////
    // Initialization Stuff //
    //////////////////////////

    public Object clone() {
        Schema m = (Schema) super.clone();
        m.values = values.clone();
        return m;
    }

    /**
     * Allocates a table of a given size as the superclass does, and
     * the value array along with it.
     *
     * @param rawSize
     */
    protected int allocate(int rawSize) {
        int size = super.allocate(rawSize);

        // Allocate value array.
        values = (T[]) new Object[size];
        return size;
    }

    /////////////////////////////////////
    // Map-only Specific Access Method //
    /////////////////////////////////////

    /**
     * Associates the specified value with the specified key, replacing
     * any value previously associated with it.
     *
     * @param key   the key to replace
     * @param value the value to associate with the key
     *
     * @return the previous value associated with the key, or null
     */
    public T put(long key, T value) {
        T oldValue = null;
        int idx = findInsertSlot(key);
        boolean inserted = true;
        if (idx < 0) { // Already in table.
            idx = -idx - 1;
            oldValue = values[idx];
            inserted = false;
        }

        // Replace the key-value pair.
        byte props = table[idx];
        keys[idx] = key;
        table[idx] = FULL;
        values[idx] = value;

        if (inserted) // Do not count a new entry twice.
            onInsert(props == FREE);

        if (ADesignOfficeMigration.active)
            Log.counter++;
        return oldValue;
    }

    // Rehash the map (overrides the one in AbstractLongSet).
    protected void rehash(int newSize) {
        int oldCapacity = keys.length;

        long[] oldKeys = keys;
        T[] oldValues = values;
        byte[] oldTable = table;

        keys = new long[newSize];
        values = (T[]) new Object[newSize];
        table = new byte[newSize];

        for (int oldIndex = oldCapacity; oldIndex-- > 0; ) {
            if (oldTable[oldIndex] == FULL) {
                long k = oldKeys[oldIndex];
                int idx = findInsertSlot(k);

                keys[idx] = k;
                values[idx] = oldValues[oldIndex];
                table[idx] = FULL;
            }
        }
    }

    //////////////////////////////////
    // Map-only Non-Mutator Methods //
    //////////////////////////////////

    /**
     * Retrieves the value associated with the specified key in the map.
     * A return value of null does not <EM>necessarily</EM> indicate
     * that the map contains no mapping for the key; it's also possible
     * that the map explicitly maps the key to null.
     *
     * @param key the key whose associated value is to be returned.
     *
     * @return the value to which this map maps the specified key, or
     *         null if the map contains no mapping for this key.
     */
    public T get(long key) {
        int i = findSlot(key);
        return (i < 0 ? null : values[i]);
    }

    public boolean equals(Object o) {
        if (!(o instanceof Schema))
            return false;
        Schema other = (Schema) o;

        // If the schemas do not have the same size, they cannot be equal.
        if (other.getSize() != getSize())
            return false;

        return forEachEntry(new ContainsVisitor(other));
    }

    public int hashCode() {
        HashAccumulator acc = new HashAccumulator(this);
        forEachEntry(acc);
        return acc.getSum();
    }

    public long keyOf(T key) {
        byte[] rtab = table;
        Object[] rval = values;

        if (key == null) {
            for (int i = rval.length; i-- > 0; ) {
                if (rtab[i] == FULL && rval[i] == null)
                    return keys[i];
            }
        } else {
            for (int i = rval.length; i-- > 0; ) {
                if ((rtab[i] == FULL) && (key == rval[i] || key.equals(rval[i])))
                    return keys[i];
            }
        }
        // No key maps to the value.
        return Long.MAX_VALUE;
    }

    /**
     * Iterate over the entries in the schema.
     *
     * @return false if the visitor stopped the iteration, true otherwise.
     */
    public boolean forEachEntry(LongObjectVisitor<T> func) {
        byte[] rtab = table;
        long[] rkey = keys;
        Object[] rval = values;
        for (int i = rkey.length; i-- > 0; ) {
            if ((rtab[i] == FULL) && !func.visit(rkey[i], (T) rval[i]))
                return false;
        }
        return true;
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

        ObjectStreamSink sink = new ObjectStreamSink(out);
        try {
            if (forEachEntry(sink))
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
        allocate(size);
        while (size-- > 0) {
            long key = in.readLong();
            T value = (T) in.readObject();
            put(key, value);
        }
    }
}
