package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks a frame name: 1 to 16 letters, digits, Chinese characters, spaces, '-' or '_'.
 */
public class NameValidator {
    private static final Pattern NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9 _-]{1,16}$");

    public static boolean isValid(String name) {
        return !TextUtils.isEmpty(name) && NAME.matcher(name).matches();
    }
}
