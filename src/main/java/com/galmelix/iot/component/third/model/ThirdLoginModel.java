/*
 * Holds the user data of a third-party sign-in as plain public fields. Only uid, openid, unionid
 * and access_token have getters; the other fields have setters alone and are read through the
 * fields themselves.
 */
package com.galmelix.iot.component.third.model;

/**
 * 第三方登录返回的用户信息，以 JSON 交给登录组件
 */
public class ThirdLoginModel {
    public String uid;
    public String openid;
    public String unionid;
    public String openIdActual; // 微信的 openid
    public String access_token;
    public String refresh_token;
    /**
     * Kept as the string it arrives as; nothing here turns it into a number.
     */
    public String expires_in;
    public String name; // 昵称
    public String gender;
    public String iconurl; // 头像

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setOpenIdActual(String openIdActual) {
        this.openIdActual = openIdActual;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setExpires_in(String expires_in) {
        this.expires_in = expires_in;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }
}
