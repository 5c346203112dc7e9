/**
 * Declares no methods or constants of its own.
 */
public interface LongSink {
}
