/*
 * Plain holder that Jackson fills from JSON with a server status code and message, skipping fields
 * it does not know.
 */
package com.galmelix.iot.hrc.library.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 响应头：服务端返回的状态码和提示信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HeaderResponse implements Serializable {
    /**
     * The code is kept as text, not as a number.
     */
    public String code;
    public String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
