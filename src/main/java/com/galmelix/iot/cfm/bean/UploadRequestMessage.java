/*
 * Pairs an object-storage PutObjectRequest with an optional Integer index. The index stays null
 * until setIndex is called, so null means no position was assigned.
 */
package com.galmelix.iot.cfm.bean;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public class UploadRequestMessage {
    public PutObjectRequest putObjectRequest;
    public Integer index;

    public UploadRequestMessage() {
        index = null;
    }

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
