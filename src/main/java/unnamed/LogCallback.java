/*
 * Callback receiving log messages at a java.util.logging Level, optionally with a throwable.
 */
package unnamed;

import java.util.logging.Level;

public interface LogCallback {
    public abstract void log(Level level, String message);

    public abstract void log(Level level, String message, Throwable throwable);
}
