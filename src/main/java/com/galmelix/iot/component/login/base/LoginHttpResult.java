/*
 * Response wrapper for login requests, with the header in resHeader and the payload of type T in
 * data. getCode derives its value from the header code instead of storing one, so setCode has no
 * effect.
 */
package com.galmelix.iot.component.login.base;

import com.galmelix.iot.hrc.library.base.BaseModel;
import com.galmelix.iot.hrc.library.base.HeaderResponse;

public class LoginHttpResult<T> extends BaseModel {

    public HeaderResponse resHeader;
    public T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String getCode() {
        // A header code of 0 becomes 200. Any other code, or no header at all, becomes 0.
        if(null!=resHeader&&resHeader.getCode().equals("0")){
            return "200";
        }else {
            return "0";
        }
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
