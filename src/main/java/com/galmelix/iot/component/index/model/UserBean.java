package com.galmelix.iot.component.index.model;

/**
 * The part of the logged-in user's JSON (sent by LoginComponent) that the index component keeps:
 * user id and token.
 */
public class UserBean {

    public String uId;
    public String uToken;

    /**
     * Gson fills the fields by name, so the JSON keys are "uId" and "uToken".
     */
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getuToken() {
        return uToken;
    }

    public void setuToken(String uToken) {
        this.uToken = uToken;
    }
}
