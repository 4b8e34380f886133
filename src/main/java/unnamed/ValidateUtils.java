package unnamed;

/** Checks of the album screens on a value before it is shown. */
public class ValidateUtils {

    public static boolean isNotEmpty(Object o) {
        return ObjectUtils.isNotEmpty(o);
    }

    public static boolean isValid(Object o) {
        return ObjectUtils.isNotEmpty(o);
    }
}
