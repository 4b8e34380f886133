/*
 * Response payload holding a message, an int bindMerge and the member's UserBean, built on
 * SerializableModel. Jackson fills it either through the public fields or through the setters.
 */
package com.galmelix.iot.component.login.model.response;

import unnamed.SerializableModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * JSON keys with no matching property are skipped rather than failing the read. Keys that are
 * absent leave msg and member null and bindMerge at 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountMerge extends SerializableModel {

    public String msg;
    public int bindMerge;
    public UserBean member;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getBindMerge() {
        return bindMerge;
    }

    public void setBindMerge(int bindMerge) {
        this.bindMerge = bindMerge;
    }

    public UserBean getMember() {
        return member;
    }

    public void setMember(UserBean member) {
        this.member = member;
    }
}
