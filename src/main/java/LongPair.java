/**
 * Mutable holder of two public long values set by the constructor.
 */
public class LongPair {
  public long first;
  public long second;

  public LongPair(long first, long second) {
    this.first = first;
    this.second = second;
  }
}
