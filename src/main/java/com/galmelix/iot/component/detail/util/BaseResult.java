/*
 * Response wrapper holding a typed data payload and a response header; code, message and success
 * are all derived from the header instead of stored fields.
 */
package com.galmelix.iot.component.detail.util;

import com.galmelix.iot.hrc.library.base.BaseModel;
import com.galmelix.iot.hrc.library.base.HeaderResponse;

public class BaseResult<T> extends BaseModel {

    public T data;

    public HeaderResponse resHeader;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public HeaderResponse getResHeader() {
        return resHeader;
    }

    public void setResHeader(HeaderResponse resHeader) {
        this.resHeader = resHeader;
    }

    @Override
    public String getCode() {
        // Maps header code "0" to "200" and "com004" to "-99"; any other code, or a null header,
        // gives "0".
        if (resHeader != null && resHeader.getCode().equals("0")) {
            return "200";
        } else if (resHeader != null && resHeader.getCode().equals("com004")) {
            return "-99";
        }
        return "0";
    }

    /**
     * Ignores its argument, because the code always comes from resHeader; setMsg and setSuccess
     * behave the same way.
     */
    @Override
    public void setCode(String code) {

    }

    @Override
    public String getMsg() {
        if (resHeader != null) {
            return resHeader.getMessage();
        }
        return "";
    }

    @Override
    public void setMsg(String msg) {

    }

    /**
     * True only when the header code is exactly "0", since only that code maps to "200".
     */
    @Override
    public boolean isSuccess() {
        return getCode().equalsIgnoreCase("200");
    }

    @Override
    public void setSuccess(boolean success) {

    }
}
