/*
 * Response wrapper that keeps the payload in data and the status in resHeader. getCode turns the
 * header code into the status string the base model expects, and the other BaseModel members
 * return fixed values.
 */
package com.galmelix.iot.component.wallpaper.base;

import com.galmelix.iot.hrc.library.base.BaseModel;
import com.galmelix.iot.hrc.library.base.HeaderResponse;

public class WallpaperHttpResult<T> extends BaseModel {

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
        // Header code "0" becomes "200", "com004" becomes "-99", and anything else, including a
        // missing header, becomes "0"; for example a header code "E12" gives "0".
        if (resHeader != null && resHeader.getCode().equals("0"))
            return "200";
        if (resHeader != null && resHeader.getCode().equals("com004")) {
            return "-99";
        }
        return "0";
    }

    @Override
    public boolean isSuccess(){
        // Always false; the header outcome is visible only through getCode.
        return false;
    }

    /**
     * These setters discard their arguments, so the code, message and success flag cannot be
     * overridden from outside.
     */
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
    public void setSuccess(boolean success) {

    }

    public HeaderResponse getResHeader() {
        return resHeader;
    }

    public void setResHeader(HeaderResponse resHeader) {
        this.resHeader = resHeader;
    }


}
