/*
 * Adapts the server's resHeader to the library's BaseModel contract: code, message and success all
 * come from resHeader, and the matching setters ignore their input.
 */
package com.galmelix.aip.component_album.http;

import com.galmelix.iot.hrc.library.base.BaseModel;
import com.galmelix.iot.hrc.library.base.HeaderResponse;

public class BaseResult<T> extends BaseModel {

    @Override
    public String getCode() {
        // Header code "0" maps to "200", "com004" to "-99", and any other code or a missing header
        // to "0"; e.g. "5" gives "0", so isSuccess is false.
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
        // Without a header the message is empty.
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
        return getCode().equalsIgnoreCase("200");
    }

    @Override
    public void setSuccess(boolean success) {

    }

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
}
