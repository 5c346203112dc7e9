/**
 * Adds, for each visited pair, the XOR of the parent schema's key hash and the value's hash; the
 * sum does not depend on visit order, and every visit returns true.
 */
final class HashAccumulator implements LongObjectVisitor {
  private int sum;
  final Schema parent;

  HashAccumulator(Schema parent) {
    this.parent = parent;
    this.sum = 0;
  }

  public int getSum() {
    return this.sum;
  }

  @Override
  public final boolean visit(long key, Object value) {
    int keyHash = parent.hasher.hash(key);
    int valueHash = Hashes.hashObject(value);
    this.sum += keyHash ^ valueHash;
    return true;
  }
}
