/*
 * Generic helper that returns its argument as is, null included.
 */
package unnamed;

public class NullSafe {

    public static <T> T orNull(final T value) {
        return value == null ? null : value;
    }
}
