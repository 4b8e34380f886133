/*
 * Exception carrying an integer code and its own copy of the message. The no-argument constructor
 * leaves code 0 and message null, and the one-argument constructor leaves code 0.
 */
package unnamed;

/**
 * 业务异常基类。
 */
public class BizException extends Exception {


    public int code;

    public String message;


    public BizException() {
    }

    public BizException(String message) {
        super(message);
        this.message = message;
    }

    public BizException(int code, String message) {
        this(message);
        this.code = code;
    }


    public String getErrorMessage() {
        return this.message;
    }


    public int getCode() {
        return code;
    }
}
