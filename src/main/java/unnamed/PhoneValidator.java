package unnamed;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Checks a mainland mobile number: 11 digits starting with 1 and a second digit 3-9.
 */
public class PhoneValidator {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isValid(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
    }
}
