/*
 * Wraps a picture API response, with data in one field and a HeaderResponse in another. Code and
 * message are derived from that header, not stored.
 */
package com.galmelix.iot.component_picture.http;

import com.galmelix.iot.hrc.library.base.BaseModel;
import com.galmelix.iot.hrc.library.base.HeaderResponse;

public class PictureHttpResult<T> extends BaseModel {

    public T data;
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public HeaderResponse resHeader;

    public HeaderResponse getResHeader() {
        return resHeader;
    }

    public void setResHeader(HeaderResponse resHeader) {
        this.resHeader = resHeader;
    }

    @Override
    public boolean isSuccess() {
        // Always false, whatever the header says; callers have to judge the outcome from getCode.
        return false;
    }

    @Override
    public void setSuccess(boolean success) {

    }

    @Override
    public String getCode() {
        // Header code "0" gives "200", "com004" gives "-99", and any other code or a missing
        // header gives "0".
        if (resHeader != null) {
            if (resHeader.getCode().equals("0")) {
                return "200";
            }
        }
        if (resHeader != null) {
            if (resHeader.getCode().equals("com004")) {
                return "-99";
            }
        }
        return "0";
    }

    @Override
    public void setCode(String code) {
    }

    @Override
    public String getMsg() {
        // With no header, the message is an empty string, not null.
        if (resHeader != null) {
            return resHeader.getMessage();
        }
        return "";
    }

    @Override
    public void setMsg(String msg) {

    }
}
