/*
 * Serializable holder for a zumbeaId, a zone id and an int zone position. It has the same zumbeaId
 * and zonePos pair as FocusTopicBusBean, but carries a zoneId where that type carries a followId.
 */
package com.galmelix.iot.component.community.model.bus;

import java.io.Serializable;

public class ZoneFavBusBean implements Serializable {
    public String zumbeaId;
    public int zonePos;
    public String zoneId;

    public String getZumbeaId() {
        return zumbeaId;
    }

    public void setZumbeaId(String zumbeaId) {
        this.zumbeaId = zumbeaId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public int getZonePos() {
        return zonePos;
    }

    public void setZonePos(int zonePos) {
        this.zonePos = zonePos;
    }
}
