/*
 * Generic response envelope that holds the payload in data and the server header in resHeader.
 * getCode and getMsg read that header on every call instead of keeping stored values.
 */
package com.galmelix.iot.component.detail.http;

import com.galmelix.iot.hrc.library.base.BaseModel;
import com.galmelix.iot.hrc.library.base.HeaderResponse;

public class DetailHttpResult<T> extends BaseModel {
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
        // maps the response header code onto the codes the base model expects
        if (resHeader != null && resHeader.getCode().equals("0")) {
            return "200";
        }

        if (resHeader != null && resHeader.getCode().equals("com004")) {
            return "-99";
        }

        return "0";
    }

    @Override
    public void setCode(String code) {

    }

    @Override
    public String getMsg() {
        // Returns an empty string, never null, when no header was parsed.
        if (resHeader != null) {
            return resHeader.getMessage();
        } else {
            return "";
        }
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
