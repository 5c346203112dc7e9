/**
 * Callback that takes a long key and a typed value and returns a boolean.
 */
public interface LongObjectVisitor<T> {
  boolean visit(long key, T value);
}
