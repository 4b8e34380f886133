/*
 * Formats log timestamps as day-only dates in the default time zone, ignoring the level, and
 * always reports ready.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateLogFormatter implements ProbeSource {
  /**
   * One SimpleDateFormat per thread, since that class is not thread-safe.
   */
  public ThreadLocal<SimpleDateFormat> dateFormat =
      new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
          return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
      };

  @Override
  public boolean isReady() {
    return true;
  }

  @Override
  public String format(int level, long ts) {
    SimpleDateFormat formatter = dateFormat.get();
    // Set on every call so a changed default zone takes effect.
    formatter.setTimeZone(TimeZone.getDefault());
    return formatter.format(new Date(ts));
  }
}
