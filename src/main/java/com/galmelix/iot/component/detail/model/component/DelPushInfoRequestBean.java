/*
 * Plain request body naming a frame by macId, a type, the ids to remove and a userState, each as a
 * public field with a getter and setter. Nothing here checks the values, so a null or empty id
 * list passes through unchanged.
 */
package com.galmelix.iot.component.detail.model.component;

import java.util.List;

/**
 * Deletes pushed items from a frame's push list.
 */
public class DelPushInfoRequestBean {
    public String macId;
    public int type;
    public List<String> typeIds;
    public String userState;

    public String getMacId() {
        return macId;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getTypeIds() {
        return typeIds;
    }

    public void setTypeIds(List<String> typeIds) {
        this.typeIds = typeIds;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }
}
