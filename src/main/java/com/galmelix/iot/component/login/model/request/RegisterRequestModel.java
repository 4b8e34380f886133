package com.galmelix.iot.component.login.model.request;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Body of register, password login, SMS-code login and password change: phone, password or new
 * password, SMS code and country code. Unset fields are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RegisterRequestModel implements Serializable {
    public String phoneNo;
    public String password;
    public String newPassword;
    public String smsCode;
    public String phoneCode;

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }
}
