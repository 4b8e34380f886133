/*
 * Serializable holder for a zumbeaId, a follow id and an int zone position. Each value can be
 * reached through its public field or through its getter and setter pair, and zonePos stays 0
 * until it is set.
 */
package com.galmelix.iot.component.community.model.bus;

import java.io.Serializable;

public class FocusTopicBusBean implements Serializable {
    public String zumbeaId;
    public int zonePos;
    public String followId;

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public int getZonePos() {
        return zonePos;
    }

    public void setZonePos(int zonePos) {
        this.zonePos = zonePos;
    }

    public String getZumbeaId() {
        return zumbeaId;
    }

    public void setZumbeaId(String zumbeaId) {
        this.zumbeaId = zumbeaId;
    }
}
