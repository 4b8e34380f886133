/*
 * Formats any throwable as its stack trace text through StackTraces.
 */
package unnamed;

public class ThrowableFormatter implements ErrorCallback {
    @Override
    public String format(Throwable t) {
        return StackTraces.getStackTraceString(t);
    }
}
