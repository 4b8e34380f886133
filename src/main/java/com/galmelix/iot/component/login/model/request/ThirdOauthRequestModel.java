/*
 * A plain carrier with a getter and a setter for each of its eight fields, and callers set only
 * the fields a given call needs. Because of NON_NULL, Jackson leaves every unset field out of the
 * JSON, so a login sent before the phone is known carries no phoneNo or smsCode keys at all. Being
 * Serializable lets the whole filled model be put into an Intent and read back on the next screen.
 */
package com.galmelix.iot.component.login.model.request;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

/**
 * Body of the third-party login calls: the platform's account (openId, openIdActual, access
 * token, nickname, avatar, loginPlat such as "wx") and, when binding, the phone and SMS code.
 * Passed to BindActivity as an intent extra.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ThirdOauthRequestModel implements Serializable {
    public String openId;
    public String openIdActual;
    public String accessToken;
    /**
     * Spelled as it stands; Jackson names the property after the field and getNike, so the JSON
     * key is "nike".
     */
    public String nike;
    public String image;
    public String loginPlat;
    /**
     * phoneNo and smsCode stay null until they are set for binding, and NON_NULL then keeps them
     * out of the body.
     */
    public String phoneNo;
    public String smsCode;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenIdActual() {
        return openIdActual;
    }

    public void setOpenIdActual(String openIdActual) {
        this.openIdActual = openIdActual;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNike() {
        return nike;
    }

    public void setNike(String nike) {
        this.nike = nike;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLoginPlat() {
        return loginPlat;
    }

    public void setLoginPlat(String loginPlat) {
        this.loginPlat = loginPlat;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
