/*
 * Subclass of BaseException whose three constructors pass the message, the cause, or both straight
 * to it.
 */
package unnamed;

/**
 * Service异常
 */
public class ServiceException2 extends BaseException {

    public ServiceException2(String message) {
        super(message);
    }

    public ServiceException2(String message, Throwable cause) {
        super(message, cause);
    }

    public ServiceException2(Throwable cause) {
        super(cause);
    }
}
