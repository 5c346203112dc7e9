final class HashAccumulator implements LongObjectVisitor {
  private int count;
  final Schema parent;

  private HashAccumulator(Schema parent) {
    this.parent = parent;
    this.count = 0;
  }

  public int getCount() {
    return this.count;
  }

  @Override
  public final boolean visit(long key, Object value) {
    int keyHash = parent.hasher.hash(key);
    int valueHash = Hashes.hashObject(value);
    this.count += keyHash ^ valueHash;
    return true;
  }

  // Lets code outside this class reach the private constructor.
  HashAccumulator(Schema parent, HashAccumulator unused) {
    this(parent);
  }
}
