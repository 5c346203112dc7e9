/*
 * Holds handler lists keyed by class, plus a list of child registries marked transient.
 */
import java.util.ArrayList;
import java.util.HashMap;

public class ClassRegistry {
	private HashMap<Class, ArrayList<ClassHandler>> handlersByClass = new HashMap<>();
	private transient ArrayList<ClassRegistry> children = new ArrayList<>();
	public static boolean debug = false;
}
