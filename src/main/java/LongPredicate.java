/**
 * Test on one long identifier that returns true or false.
 */
public interface LongPredicate {
  boolean test(long id);
}
