/*
 * Response envelope for VIP endpoints. The payload sits in data, and the status comes only from
 * resHeader, which getCode maps to the code strings BaseModel callers read. The message, the
 * success flag and their setters are fixed or ignored.
 */
package com.galmelix.iot.component.vip.net;

import com.galmelix.iot.hrc.library.base.BaseModel;
import com.galmelix.iot.hrc.library.base.HeaderResponse;

/**
 * @Description 网络数据基类
 */

public class VipHttpResult<T> extends BaseModel {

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
        // Header code "0" maps to "200", "com004" maps to "-99", and anything else, including a
        // missing header, maps to "0".
        return (resHeader != null && resHeader.getCode().equals("0")) ? "200" :
                resHeader != null && resHeader.getCode().equals("com004") ? "-99" : "0";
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
