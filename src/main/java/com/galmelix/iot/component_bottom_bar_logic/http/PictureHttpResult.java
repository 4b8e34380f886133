/*
 * Response wrapper that keeps the server's resHeader and payload, and derives the BaseModel code
 * and message from that header.
 */
package com.galmelix.iot.component_bottom_bar_logic.http;

import com.galmelix.iot.hrc.library.base.BaseModel;
import com.galmelix.iot.hrc.library.base.HeaderResponse;

public class PictureHttpResult<T> extends BaseModel {

    public HeaderResponse resHeader;
    public T data;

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
        // Maps header code "0" to "200" and "com004" to "-99"; any other code, or no header at
        // all, yields "0". So a header with code "E1" reports "0".
        if (resHeader != null && resHeader.getCode().equals("0")) {
            return "200";
        } else if (resHeader != null && resHeader.getCode().equals("com004")) {
            return "-99";
        }
        return "0";
    }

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

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public void setSuccess(boolean success) {

    }
}
