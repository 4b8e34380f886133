/*
 * Generic response envelope that Jackson fills from JSON, ignoring unknown fields, and that
 * implements BaseModel's status accessors over its own fields.
 */
package com.galmelix.iot.hrc.library.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Response envelope with the status in code, msg and success and the payload in data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HttpResult<T> extends BaseModel {
    public String code;
    public String msg;
    public boolean success;
    /**
     * Typed by the caller's T, so Jackson can build the payload only when it is given the full
     * generic type.
     */
    public T data;

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
