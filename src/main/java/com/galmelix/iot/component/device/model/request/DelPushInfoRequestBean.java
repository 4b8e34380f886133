package com.galmelix.iot.component.device.model.request;

import java.util.List;

/**
 * Body of deleting pushed items from a frame: its MAC, the kind, the item ids and the user's bind
 * type on that frame.
 */
public class DelPushInfoRequestBean {

    public String macId;
    public int type;
    public List<String> typeIds;
    public String userState;

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeIds(List<String> typeIds) {
        this.typeIds = typeIds;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }
}
