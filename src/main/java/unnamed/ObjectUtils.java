package unnamed;

import java.util.Collection;
import java.util.Map;

/** Whether a value holds something: not null, and for text, collections and maps not empty. */
public class ObjectUtils {

    public static boolean isNotEmpty(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof CharSequence) {
            return ((CharSequence) o).length() > 0;
        }
        if (o instanceof Collection) {
            return !((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return !((Map<?, ?>) o).isEmpty();
        }
        return true;
    }
}
