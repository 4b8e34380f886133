package unnamed;

/**
 * Thrown when a message is built with a setting that its action type does not allow.
 */
public class ConfigException extends RuntimeException {

    public ConfigException(String message) {
        super(message);
    }
}
