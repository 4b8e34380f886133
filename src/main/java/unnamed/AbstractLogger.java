package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Named logger kept in a shared registry. level is the lowest android.util.Log level written (0
 * writes everything).
 */
public abstract class AbstractLogger extends Logger {
    public static volatile int level = 0;
    public static final Map<String, Logger> loggers = new ConcurrentHashMap<>();

    public String name;

    public AbstractLogger(String name) {
        this.name = name;
    }
}
