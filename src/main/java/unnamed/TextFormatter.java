package unnamed;

/**
 * Text formatter interface.
 */
public interface TextFormatter {
    /**
     * Format text.
     *
     * @param level   log level
     * @param tag     log tag
     * @param message log message
     * @return formatted message
     */
    CharSequence format(int level, String tag, String message);
}
