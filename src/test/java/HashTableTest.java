/*
 * Tests the two hash tables, Cursor for sets of longs and Schema for numeric keys mapped to
 * values. It covers adding, finding, equality, hash codes, growth and Java serialization.
 */
import static org.junit.Assert.*;

import java.io.*;

import org.junit.Test;

public class HashTableTest {

    @SuppressWarnings("unchecked")
    static <T> T roundTrip(T value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(value);
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void cursorAddsContainsAndLists() {
        // The values include a negative one and one beyond 32 bits.
        Cursor cursor = new Cursor(new long[] { 5, -7, 1L << 40 });
        assertFalse(cursor.add(5));
        assertTrue(cursor.containsKey(-7) && cursor.containsKey(1L << 40));
        assertFalse(cursor.containsKey(6));
        long[] values = cursor.toArray();
        // Sorted, because the test does not rely on toArray's order.
        java.util.Arrays.sort(values);
        assertArrayEquals(new long[] { -7, 5, 1L << 40 }, values);
    }

    @Test
    public void cursorsWithTheSameValuesAreEqual() {
        Cursor a = new Cursor(new long[] { 1, 2, 3 });
        // A cursor made with room for 100 and filled in reverse order still equals one made from
        // the array.
        Cursor b = new Cursor(100);
        b.addAll(new long[] { 3, 2, 1 });
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, new Cursor(new long[] { 1, 2, 4 }));
        assertNotEquals(a, new Cursor(new long[] { 1, 2 }));
        // The static switch is reset in finally, so other tests see it off.
        AbstractHashTable.toggle = true;
        try {
            assertEquals(a, b);
            assertEquals(a.hashCode(), b.hashCode());
        } finally {
            AbstractHashTable.toggle = false;
        }
    }

    @Test
    public void cursorGrowsAndSurvivesSerialisation() throws Exception {
        Cursor cursor = new Cursor();
        // Five hundred distinct values, each of which must be found again in the deserialized
        // copy.
        for (long v = 0; v < 500; v++)
            cursor.add(v * 31);
        assertEquals(500, cursor.getSize());
        Cursor copy = roundTrip(cursor);
        assertEquals(cursor, copy);
        for (long v = 0; v < 500; v++)
            assertTrue(copy.containsKey(v * 31));
        assertEquals(new Cursor(), roundTrip(new Cursor()));
    }

    @Test
    public void schemaPutsReplacesAndFinds() {
        Schema<String> schema = new Schema<>();
        assertNull(schema.put(4, "four"));
        assertEquals("four", schema.put(4, "FOUR"));
        // A null value still counts as an entry.
        schema.put(9, null);
        assertEquals(2, schema.getSize());
        assertEquals("FOUR", schema.get(4));
        assertNull(schema.get(5));
        assertEquals(4, schema.keyOf("FOUR"));
        assertEquals(9, schema.keyOf(null));
        // "four" was replaced by "FOUR", so no key maps to it and keyOf gives Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, schema.keyOf("four"));
    }

    @Test
    public void schemasCompareAndSurviveSerialisation() throws Exception {
        Schema<String> a = new Schema<>(), b = new Schema<>();
        for (int i = 0; i < 200; i++) {
            a.put(i, "v" + i);
            // b gets the same pairs in reverse order.
            b.put(199 - i, "v" + (199 - i));
        }
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertEquals(a, roundTrip(a));
        b.put(7, "other");
        assertNotEquals(a, b);
    }
}
