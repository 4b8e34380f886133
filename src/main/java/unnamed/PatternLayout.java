package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a log line from a pattern: {d} date and time, {l} level letter, {t} tag, {m} message.
 */
public class PatternLayout {
    private static final String LEVELS = "??VDIWEA";
    public final String pattern;

    public PatternLayout(String pattern) {
        this.pattern = pattern;
    }

    public String format(long timeMillis, int level, String tag, String msg) {
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
        String levelName = level >= 0 && level < LEVELS.length() ? String.valueOf(LEVELS.charAt(level)) : String.valueOf(level);
        return pattern.replace("{d}", date)
                .replace("{l}", levelName)
                .replace("{t}", String.valueOf(tag))
                .replace("{m}", String.valueOf(msg));
    }
}
