/*
 * Response envelope holding a resHeader and typed data that reports status to the BaseModel API.
 * Only getCode and getMsg derive anything, and both read the header. The code, success and msg
 * setters ignore their input, and isSuccess returns false in every case.
 */
package com.galmelix.iot.component.mine.base;

import com.galmelix.iot.hrc.library.base.BaseModel;
import com.galmelix.iot.hrc.library.base.HeaderResponse;

public class MineHttpResult<T> extends BaseModel {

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
        // Header code "0" maps to "200" and "com004" maps to "-99". Any other code, or a missing
        // header, gives "0".
        if(resHeader!=null&&resHeader.getCode().equals("0")){
           return  "200";
        }else  if(resHeader!=null&&resHeader.getCode().equals("com004")){
            return  "-99";
        }
        return "0";
    }

    @Override
    public void setCode(String code) {

    }

    @Override
    public boolean isSuccess() {
        return false;
    }

    @Override
    public void setSuccess(boolean success) {

    }

    @Override
    public String getMsg() {
        // The message comes from the header; without a header an empty string is returned.
        if(resHeader!=null){
            return  resHeader.getMessage();
        }
        return "";
    }

    @Override
    public void setMsg(String msg) {

    }

    public HeaderResponse getResHeader() {
        return resHeader;
    }

    public void setResHeader(HeaderResponse resHeader) {
        this.resHeader = resHeader;
    }
}
