/*
 * Carries an OSS PutObjectRequest together with an Integer index; both fields are public and also
 * reachable through getters and setters, and index starts as null until it is set.
 */
package com.galmelix.iot.sdk.cfm.bean;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public class UploadRequestMessage {
    /**
     * 上传封装体
     */
    public PutObjectRequest putObjectRequest;
    public Integer index = null;

    public PutObjectRequest getPutObjectRequest() {
        return putObjectRequest;
    }

    public void setPutObjectRequest(PutObjectRequest putObjectRequest) {
        this.putObjectRequest = putObjectRequest;
    }


    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

}
