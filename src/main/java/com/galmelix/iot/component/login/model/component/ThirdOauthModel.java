package com.galmelix.iot.component.login.model.component;

/**
 * Account data that ThirdComponent/ThirdLoginActivity returns as JSON under "info" after a
 * successful third-party sign-in.
 */
public class ThirdOauthModel {
    public String openid;
    public String openIdActual;
    public String access_token;
    public String name;
    public String iconurl;
}
