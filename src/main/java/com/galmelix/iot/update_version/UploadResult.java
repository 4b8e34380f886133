/*
 * Holds the server's reply to an APK upload: a code, a message and a success flag. The accessors
 * override BaseModel's and read and write the class's own public fields. Jackson skips any JSON
 * properties the class does not declare, so extra fields in the reply do not fail parsing.
 */
package com.galmelix.iot.update_version;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.galmelix.iot.hrc.library.base.BaseModel;

/**
 * 上传 apk 的返回结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadResult extends BaseModel {
    public String code;
    public String msg;
    public boolean success;

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        // Strings print inside quotes, so a null code shows as code='null'.
        return "UploadResult{code='" + code + "', msg='" + msg + "', success=" + success + '}';
    }
}
