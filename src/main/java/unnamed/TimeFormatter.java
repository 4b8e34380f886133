package unnamed;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shortens the server's "yyyy-MM-dd HH:mm:ss" times for the comment and like lists. A time that
 * does not parse is returned unchanged, and null gives "".
 */
public class TimeFormatter {

    public static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Times of this year drop the year and seconds ("MM-dd HH:mm"); older ones keep only the date.
     */
    public static String format(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * Date and time without seconds, separated by one space: "yyyy-MM-dd HH:mm".
     */
    public static String formatDate(String time) {
        Date date = parse(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(date);
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_PATTERN, Locale.US).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
