package com.galmelix.iot.component.community.base;

import com.galmelix.iot.hrc.library.base.BaseModel;
import com.galmelix.iot.hrc.library.base.HeaderResponse;

/**
 * Envelope of every community response: a header with the status and the payload in data.
 */
public class CommunityHttpResult<T> extends BaseModel {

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

    /**
     * Header code "0" maps to "200" and "com004" to "-99". Any other code, or no header, gives "0".
     */
    @Override
    public String getCode() {
        if (resHeader != null && "0".equals(resHeader.getCode())) {
            return "200";
        }
        if (resHeader != null && "com004".equals(resHeader.getCode())) {
            return "-99";
        }
        return "0";
    }

    @Override
    public void setCode(String code) {

    }

    /**
     * The header message, or an empty string without a header.
     */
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
        return "200".equals(getCode());
    }

    @Override
    public void setSuccess(boolean success) {

    }
}
