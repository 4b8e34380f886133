/*
 * Wraps a typed payload and a response header, and adapts them to the BaseModel contract. The code
 * is derived from the header, while the message, success flag and their setters are fixed or
 * ignored.
 */
package com.galmelix.iot.component.share.net;

import com.galmelix.iot.hrc.library.base.BaseModel;
import com.galmelix.iot.hrc.library.base.HeaderResponse;

public class ShareHttpResult<T> extends BaseModel {
    public T data;
    public HeaderResponse resHeader;
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String getCode() {
        // A header code of "0" is reported as "200". A missing header, or any other header code,
        // is reported as "0".
        if (resHeader != null && resHeader.getCode().equals("0")) {
            return "200";
        }
        return "0";
    }

    @Override
    public void setCode(String code) {

    }

    @Override
    public String getMsg() {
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

    public HeaderResponse getResHeader() {
        return resHeader;
    }

    public void setResHeader(HeaderResponse resHeader) {
        this.resHeader = resHeader;
    }
}
