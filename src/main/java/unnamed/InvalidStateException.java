package unnamed;

/**
 * Indicates an invalid state in sequence.
 */
public final class InvalidStateException extends RuntimeException {

    /**
     * Serial version uid.
     */
    public static final long serialVersionUID = 8517344746016032542L;

    /**
     * Constructs with empty message.
     */
    public InvalidStateException() {
        // As a RuntimeException it can be thrown without a throws clause.
        super();
    }

    /**
     * Constructs with a message.
     *
     * @param message the message to set
     */
    public InvalidStateException(String message) {
        super(message);
    }
}
