import java.io.Serializable;

/**
 * A hash function object for hashing long values.
 */
public interface Hasher extends Serializable {

    /**
     * Hashes a long value.
     * @param v the value to hash.
     * @return the hash code.
     */
    int hash(long v);

}
