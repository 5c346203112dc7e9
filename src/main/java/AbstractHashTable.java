/**
 * Tracks the element count, free-slot count and load threshold for an open-addressing table whose
 * storage lives in subclasses. Capacities are rounded up to a prime. After each insertion a
 * subclass calls onInsert. It rehashes to the next prime above double the capacity when the count
 * passes the threshold, or at the same capacity when no free slot remains.
 */
public abstract class AbstractHashTable implements Cloneable {
    
  public AbstractHashTable() {
	this(10, 0.5f);
  }
  
  public AbstractHashTable(int initialCapacity, float loadFactor) {
    this.loadFactor = loadFactor;
    allocate((int)Math.ceil(initialCapacity/loadFactor)); 
  }
  
  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {return null;} // it's impossible
  }

  public int getSize() { return size; }

  protected abstract int getCapacity();
  
  protected int allocate(int desiredCapacity) {
    int actualCapacity = Primes.nextPrime(desiredCapacity);
    computeThresholds(actualCapacity);
    return actualCapacity;
  }

  protected abstract void rehash(int n); 
    
  private final void computeThresholds(int capacity) { 
    // Example: capacity 23 with load 0.5 gives min(22, 11) = 11. The capacity-1 cap keeps the
    // threshold below capacity even for a load factor of 1.
    threshold = Math.min(capacity-1, (int)Math.floor(capacity * loadFactor));
    freeSlots = capacity - size;
  }
  
  protected final void onInsert(boolean slotWasEmpty) {
    if (slotWasEmpty) 
      --freeSlots;
    if (++size > threshold || freeSlots == 0) {
      rehash( size > threshold ? Primes.nextPrime(getCapacity()<<1) : getCapacity() );
      computeThresholds(getCapacity());
    }
  }

  protected transient int size;
  protected transient int freeSlots;
  protected float loadFactor;
  protected int threshold;
  public static boolean toggle;
}
