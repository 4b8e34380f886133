/*
 * Joins stack frames into one string, putting Settings.lineSeparator between frames but not after
 * the last one; a null or empty array yields null rather than an empty string.
 */
package unnamed;

public class DefaultStackTraceFormatter implements StackTraceFormatter {

    @Override
    public String format(StackTraceElement[] stackTrace) {
        StringBuilder out = new StringBuilder(256);

        if (stackTrace == null || stackTrace.length == 0)
            return null;

        if (stackTrace.length == 1)
            return (out.append("") + stackTrace[0].toString());

        int N = stackTrace.length;

        for (int i = 0; i < N; i++) {
            if (i != N - 1) {
                out.append("").append(stackTrace[i].toString()).append(Settings.lineSeparator);
            } else {
                out.append("").append(stackTrace[i].toString());
            }
        }
        return out.toString();
    }
}
