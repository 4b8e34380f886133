/*
 * Serializable holder for a follow id, a user id, an adapter position and a focused flag. The
 * fields are public and mirrored by getters and setters, with focused false and adapterPos 0 until
 * they are set.
 */
package com.galmelix.iot.component.community.model.bus;

import java.io.Serializable;

public class UserFocusBusBean implements Serializable
{
    public String followId;
    public boolean focused;
    public String uId;
    public int adapterPos;

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * The accessor names keep the lowercase u of the field uId, giving getuId and setuId.
     */
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public int getAdapterPos() {
        return adapterPos;
    }

    public void setAdapterPos(int adapterPos) {
        this.adapterPos = adapterPos;
    }
}
