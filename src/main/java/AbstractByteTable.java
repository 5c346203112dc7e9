/**
 * Adds a byte per slot to the hash table base, sized to the prime capacity the base allocation
 * picks. The length of that array is the capacity the base reads back when it decides to grow.
 */
public abstract class AbstractByteTable extends AbstractHashTable {
    
  public AbstractByteTable() {}
  
  public AbstractByteTable(int initialCapacity) {
	this(initialCapacity, 0.5f);
  }
  
  public AbstractByteTable(int initialCapacity, float loadFactor) {
    this.loadFactor = loadFactor;
    allocate((int)Math.ceil(initialCapacity/loadFactor)); 
  }
  
  @Override
  public Object clone() {
    AbstractByteTable copy = (AbstractByteTable)super.clone();
    // The slot array is cloned so the copy and the original do not share slot states.
    copy.table = table.clone();
    return copy;
  }
  
  @Override
  protected int getCapacity() { return table.length; }
  
  @Override
  protected int allocate(int desiredCapacity) {
    int actualCapacity = super.allocate(desiredCapacity);
    table = new byte[actualCapacity];
    return actualCapacity;
  }

  protected transient byte[] table;
}
