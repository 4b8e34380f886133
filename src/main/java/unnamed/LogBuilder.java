package unnamed;

/**
 * Builds one log line piece by piece: LogBuilder.create("a").append(1).toString() gives "a1".
 */
public final class LogBuilder {

    public final StringBuilder builder;

    public LogBuilder(String start) {
        builder = new StringBuilder(String.valueOf(start));
    }

    public static LogBuilder create(String start) {
        return new LogBuilder(start);
    }

    /**
     * Same as create.
     */
    public static LogBuilder of(String start) {
        return new LogBuilder(start);
    }

    public LogBuilder append(Object value) {
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
