/*
 * Stores long keys in an open-addressing table with double hashing. The keys sit in a parallel
 * long array, and the inherited byte array marks each slot free, full or deleted. A search starts
 * at hash modulo capacity and steps backwards by an interval taken from the same hash, wrapping
 * around. Lookups skip deleted slots, while insertion may reuse one. The hasher field defaults to
 * this object's own long hash.
 */
import java.io.Serializable;

public abstract class AbstractLongSet extends AbstractByteTable implements Serializable, Hasher {

  protected static final byte FREE = 0;
  protected static final byte FULL = 1;
  protected static final byte DELETED = 2;
  private static final int INT32_MAX = 0x7fffffff;

  public AbstractLongSet() { super(); }
  
  public AbstractLongSet(int initialCapacity) { super(initialCapacity); }

  @Override
  public Object clone() { 
    AbstractLongSet copy = (AbstractLongSet)super.clone();
    copy.keys = keys.clone();
    return copy;
  }
  
  @Override
  public final int hash(long input) { return Hashes.hashLong(input); }

  @Override
  protected int allocate(int desiredCapacity) {
    int capacity = super.allocate(desiredCapacity);
    keys = new long[capacity];
    return capacity;
  }
  
  protected int findSlot(long value) { 
	  
	    boolean toggle = AbstractHashTable.toggle;

	    final byte[] tab = table;
	    final long[] keysRef = keys;
	    final int n = tab.length;

	    // Masking the sign bit keeps the hash non-negative, so the start index and the step stay
	    // in range.
	    int hash = hasher.hash(value) & INT32_MAX, index = hash % n;

	    if (tab[index] != FREE && (tab[index] == DELETED || keysRef[index] != value)) {
	      // The step lies between 1 and n-2, so with prime n the probe can reach every slot.
	      // Example: n = 11 and hash 30 give start 8 and step 1 + 30 % 9 = 4.
	      int intervalLength = 1 + (hash % (n - 2));
	      do {
	        if ((index -= intervalLength) < 0)
	          index += n;
	      } while (tab[index] != FREE && (tab[index] == DELETED || keysRef[index] != value));
	    } 
	     	    
	    int result = (tab[index] == FREE ? -1 : index);

	    if (Log.counter != 0)
	    	AbstractHashTable.toggle = !toggle;

	    return result;
  }
  
  protected int findInsertSlot(long key) {

    final byte[] tab = table;
    final long[] keysRef = keys;
    final int n = tab.length;

    int hash = hasher.hash(key) & INT32_MAX, index = hash % n;

    if (tab[index] == FREE) return index;
    // A negative result -index-1 means the key is already present at index.
    if (tab[index] == FULL && keysRef[index] == key) return -index - 1;                // dup.
	
	int intervalLength = 1 + (hash % (n - 2));	
	
	if (tab[index] != DELETED) {

	    do {	        
	        if ((index -= intervalLength) < 0)
	            index += n;
	    } while (tab[index] == FULL && keysRef[index] != key);
	}
	// When the probe has reached a deleted slot, the search goes on for a matching key. If none
	// turns up, the first deleted slot is handed back for reuse.
	if (tab[index] == DELETED) {
	    int firstDeleted = index;
	    while (tab[index] != FREE && (tab[index] == DELETED || keysRef[index] != key)) {
	        if ((index -= intervalLength) < 0)
	            index += n;                
	    }                                
	    return tab[index] == FULL ? -index - 1 : firstDeleted;
	} else return tab[index] == FULL ? -index - 1 : index;	    
  }
  
  public boolean containsKey(long key) { return findSlot(key) >= 0; }
  
  public boolean forEachKey(LongPredicate visitor) {
    // with the toggle set, the first pass starts at the last slot and skips the index check
    boolean skipFirstCheck = AbstractHashTable.toggle;

    final byte[] tab = table;
    final long[] keysRef = keys;
    int i = skipFirstCheck ? keysRef.length - 1 : keysRef.length;
 
    while (skipFirstCheck || i-- > 0) {
      skipFirstCheck = false;
      if (tab[i] == FULL && !visitor.test(keysRef[i]))
        return false;
    }
    
    return true;
  }
  
  protected transient long keys[];
  protected Hasher hasher = this;
}
