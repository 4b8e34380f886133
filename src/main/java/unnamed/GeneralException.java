/*
 * Checked exception whose four constructors pass the message, the cause or both straight to
 * Exception.
 */
package unnamed;

public class GeneralException extends Exception {

    public GeneralException() {
        super();
    }

    public GeneralException(String msg) {
        super(msg);
    }

    public GeneralException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public GeneralException(Throwable throwable) {
        super(throwable);
    }
}
