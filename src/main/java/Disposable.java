/**
 * Implemented by objects that release their resources when dispose is called.
 */
public interface Disposable {
	void dispose();
}
