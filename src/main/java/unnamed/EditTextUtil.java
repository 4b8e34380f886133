package unnamed;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Password fields: only visible ASCII characters (letters, digits, symbols) can be typed;
 * spaces and other characters are dropped.
 */
public class EditTextUtil {

    public static final InputFilter PASSWORD_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                boolean ok = c > ' ' && c < 127;
                if (!ok && kept == null) {
                    kept = new StringBuilder(source.subSequence(start, i));
                } else if (ok && kept != null) {
                    kept.append(c);
                }
            }
            // null keeps the input as typed.
            return kept;
        }
    };

    public static void setInputFilter(EditText editText) {
        editText.setFilters(new InputFilter[]{PASSWORD_FILTER});
    }

    public static void setupEditText(EditText editText) {
        setInputFilter(editText);
    }
}
