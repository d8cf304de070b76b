/*
 * Static guards that throw a NullPointerException or IllegalStateException whose message names the
 * parameter, expression or lateinit property at fault; areEqual compares two references without
 * failing on null.
 */
package checks;

/** Null checks that name what was null. */
public final class NullChecks {
    public static void checkParameterNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    public static void checkValueNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void requireNonNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    /**
     * Two nulls are equal, and a null first never equals a non-null second; otherwise first's own
     * equals decides, so the result follows first's class.
     */
    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Always throws, naming a lateinit property that was read before it was set.
     */
    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
