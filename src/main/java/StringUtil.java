/**
 * Object comparison helpers.
 */
public class StringUtil {

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null
     * are not, otherwise the result of equals.
     *
     * @param o1 the first object
     * @param o2 the second object
     *
     * @return whether the objects are equal
     */
    public static boolean equal(Object o1, Object o2) {
        return (o1 == null || o2 == null ? o1 == o2 : o1.equals(o2));
    }

}
