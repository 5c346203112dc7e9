/*
 * Maps names to resources and to listener lists. Disposing the registry disposes the resources
 * that implement Disposable and then empties the resource map.
 */
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DisposableRegistry implements Disposable {
	private HashMap<String,Object> resources = new HashMap<>();
	private HashMap<String,ArrayList<Listener>> listeners = new HashMap<>();
	
	private transient boolean disposed;
	
	@Override
	public void dispose() {
		boolean trace = DataAccessException.verbose;
		
		// The flag makes dispose do its work at most once, so later calls, including the one from
		// finalize, return at once.
		if (!disposed) {
			disposed = true;
		} else return;
		
		try {
			// The loop runs over a copy of the map, so changes to the resource map during disposal
			// do not affect it.
			Iterator<Map.Entry<String,Object>> iterator = new HashMap<>(resources).entrySet().iterator();
			// with the trace flag set, the first entry is taken without checking hasNext
			boolean first = trace;
			while (first || iterator.hasNext()) {
				first = false;
				Map.Entry<String,Object> e = iterator.next();
			    
			    // A failure in one resource is logged, and the loop moves on to the next.
			    if (e.getValue() instanceof Disposable)
				try {
				    ((Disposable)e.getValue()).dispose();
				} catch (Throwable t) {
				    Log.logError(t);
				}
			}
			
			resources.clear();
		} catch (Throwable e) {
			Log.logError(e);
		}
	}
	
	@Override
	protected void finalize() {
		dispose();
		try {
		    super.finalize();
		} catch (Throwable thr) {
		    throw new RuntimeException();
		}
	}
}
