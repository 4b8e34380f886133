/*
 * Login result payload: the signed-in member's UserBean plus the isRegister, isFirst and bindPhone
 * values, read from JSON by Jackson. LoginResponse uses it as the type argument of HttpResult.
 */
package com.galmelix.iot.component.login.model.response;

import unnamed.SerializableModel;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Extra JSON keys are skipped. Missing keys leave member and the String fields null and bindPhone
 * at 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginModel extends SerializableModel {

    public UserBean member;
    public String isRegister;
    /**
     * isFirst is a String here, whereas UserBean.isFirst is a boolean, so the two values are
     * filled from JSON independently.
     */
    public String isFirst;
    public int bindPhone;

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

    /**
     * All fields, member included, are joined by string concatenation, which prints null as
     * "null".
     */
    @Override
    public String toString() {
        return "LoginModel{" +
                "member=" + member +
                ", isRegister='" + isRegister + '\'' +
                ", isFirst='" + isFirst + '\'' +
                ", bindPhone=" + bindPhone +
                '}';
    }
}
