/*
 * Generic response wrapper: data holds the payload and resHeader holds the server status. getCode
 * maps the header code into the BaseModel contract. "0" becomes "200", "com004" becomes "-99", and
 * any other code or a missing header becomes "0". getMsg always returns "" and isSuccess always
 * returns false, while setCode, setMsg and setSuccess ignore their arguments.
 */
package com.galmelix.iot.component.device.base;

import com.galmelix.iot.hrc.library.base.BaseModel;
import com.galmelix.iot.hrc.library.base.HeaderResponse;

public class DeviceHttpResult<T> extends BaseModel {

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

        if (resHeader != null && resHeader.getCode().equals("0")) {
            return "200";
        }
        if (resHeader != null && resHeader.getCode().equals("com004")) {
            return "-99";
        }
        return "0";
    }


    @Override
    public String getMsg() {
        return "";
    }

    @Override
    public void setCode(String code) {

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
