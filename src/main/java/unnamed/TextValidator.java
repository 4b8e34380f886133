package unnamed;

/** Whether a text holds something to show. */
public class TextValidator {

    public static boolean isValid(CharSequence text) {
        return ObjectUtils.isNotEmpty(text);
    }
}
