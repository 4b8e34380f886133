/*
 * Holds the result of a version check: a success flag and the server's message, reachable both as
 * public fields and through bean accessors.
 */
package com.galmelix.iot.update_version;

/**
 * 版本检查的结果：是否成功和服务端返回的内容
 */
public class ResultBean {
    public boolean success;
    public String message;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
