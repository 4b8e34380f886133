/*
 * Jackson-mapped response model that extends the shared device model base and holds a nested user
 * record plus three status values, each exposed both as a public field and as a getter and setter
 * pair. JSON keys with no matching property are skipped instead of failing the read.
 */
package com.galmelix.iot.component.device.model.component;

import unnamed.DeviceBaseModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * description：定义返回Bean类、基于返回json实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginModel extends DeviceBaseModel {

    public UserBean member;

    public String isFirst;

    /**
     * An int, so an absent key leaves 0, while the string values stay null.
     */
    public int bindPhone;

    public String isRegister;

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public UserBean getMember() {
        return member;
    }

    public void setMember(UserBean member) {
        this.member = member;
    }

    @Override
    public String toString() {
        // Nests member through UserBean's own toString, or the text null when no user was mapped.
        return "LoginModel{" +
                "member=" + member +
                ", isRegister='" + isRegister + '\'' +
                ", isFirst='" + isFirst + '\'' +
                ", bindPhone=" + bindPhone +
                '}';
    }
}
