/*
 * Unchecked exception whose message comes either from the caller or from a result code run through
 * getApiExceptionMessage.
 */
package com.galmelix.iot.hrc.library.exception;

/**
 * http请求错误异常
 */
public class HttpTimeException extends RuntimeException {

    public static final int NO_DATA = 2;

    public HttpTimeException(int resultCode) {
        this(getApiExceptionMessage(resultCode));
    }

    public HttpTimeException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Only NO_DATA (2) gets its own text; any other code, e.g. 5, gives "error", so the message is
     * never empty.
     */
    public static String getApiExceptionMessage(int code) {
        String message = "";
        switch (code) {
            case NO_DATA:
                message = "无数据";
                break;
            default:
                message = "error";
        }
        return message;
    }
}
