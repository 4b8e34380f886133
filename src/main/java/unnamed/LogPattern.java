/*
 * Pattern layout that always uses the DEFAULT_PATTERN format string.
 */
package unnamed;

public class LogPattern extends PatternLayout {

    public static final String DEFAULT_PATTERN = "{d} {l}/{t}: {m}";

    public LogPattern() {
        super(DEFAULT_PATTERN);
    }
}
