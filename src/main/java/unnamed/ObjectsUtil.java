package unnamed;

public final class ObjectsUtil {

    /**
     * Public, but always throws, so the class can never be instantiated.
     */
    public ObjectsUtil() {
        throw new IllegalStateException("No instances!");
    }

    /**
     * Check if an object is null and signal an error.
     *
     * @param <T> the object value type
     * @param obj the object to check
     * @param message the message to signal if {@code obj} is {@code null}
     * @return {@code obj} if not {@code null}
     * @throws NullPointerException with a message when {@code obj} is {@code null}
     */
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * Compares two objects for equality, treating two nulls as equal.
     * @param o1 the first object to compare with, may be null
     * @param o2 the second object to compare with, may be null
     * @return true if both are the same reference or o1 equals o2
     */
    public static boolean equalsOf(Object o1, Object o2) {
        // The same reference, including two nulls, is equal; otherwise o1's equals decides, and a
        // null o1 with a non-null o2 is unequal.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    /**
     * Returns the hash code of the given object or zero if the object is null.
     * @param o the object to return the hash code of
     * @return the calculated hash code or zero if the object is null
     */
    public static int hashCodeOf(Object o) {
        return o != null ? o.hashCode() : 0;
    }

    /**
     * Compares two ints without boxing them.
     * @param value1 the first value
     * @param value2 the second value
     * @return {@code -1}, {@code 0} or {@code 1}
     */
    public static int compareInts(int value1, int value2) {
        // Avoids subtraction, which can overflow: 1 - Integer.MIN_VALUE wraps to a negative
        // number.
        return value1 < value2 ? -1 : value1 > value2 ? 1 : 0;
    }

    /**
     * Same three-way result for longs, again without subtracting.
     */
    public static int compareLongs(long value1, long value2) {
        return value1 < value2 ? -1 : value1 > value2 ? 1 : 0;
    }

    /**
     * Returns the shared predicate that compares its arguments with {@link #equalsOf(Object, Object)}.
     *
     * @param <T> the type of the compared elements
     * @return the shared predicate
     */
	public static <T> PredicateFn<T, T> identityComparator() {
        // Unchecked cast of the shared EQUALS; it accepts any Object, so every T works.
        return (PredicateFn<T, T>) EQUALS;
    }

    /**
     * Test if an integer is positive.
     *
     * @param val the integer to test
     * @param paramName the name of the parameter
     * @return the input integer if it was a positive number
     * @throws IllegalArgumentException if val is not positive
     */
    public static int requirePositive(int val, String paramName) {
        // Zero fails too, e.g. val 0 with "count" gives "count > 0 required but it was 0".
        if (val <= 0) {
            throw new IllegalArgumentException(paramName + " > 0 required but it was " + val);
        }
        return val;
    }

    /**
     * Test if a long is positive.
     *
     * @param val the long to test
     * @param paramName the name of the parameter
     * @return the input long if it was a positive number
     * @throws IllegalArgumentException if val is not positive
     */
    public static long requirePositiveLong(long val, String paramName) {
        if (val <= 0) {
            throw new IllegalArgumentException(paramName + " > 0 required but it was " + val);
        }
        return val;
    }

    /**
     * @deprecated a primitive is never null; this always throws.
     */
    @Deprecated
    public static long nullCheckLong(long objPrimitive, String message) {
        // Throws InternalError on every call, whatever the value.
        throw new InternalError("Null check on a primitive: " + message);
    }

    /**
     * Shared predicate that compares its arguments with {@link #equalsOf(Object, Object)}.
     */
    public static final PredicateFn<Object, Object> EQUALS = new EqualsPredicate();

    /**
     * Holds no state, so the single EQUALS instance is shared by every caller.
     */
    public static final class EqualsPredicate implements PredicateFn<Object, Object> {

        @Override
        public boolean test(Object obj1, Object obj2) {
            return equalsOf(obj1, obj2);
        }
    }
}
