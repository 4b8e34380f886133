/*
 * Formats a log line as epoch milliseconds, level name, tag and message, joined by '|' characters.
 */
package unnamed;

public class LogLineFormatter implements TextFormatter {

    @Override
    public CharSequence format(final int level, final String tag, final String message) {
        return Long.toString(System.currentTimeMillis()) + '|' + LogLevels.toName(level) + '|' + tag + '|' + message;
    }

}
