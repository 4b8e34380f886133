package com.galmelix.iot.component.community.model.bus;

import java.io.Serializable;

/**
 * Posted on "zone_share_num" after a share was recorded, with the zone and its list position.
 */
public class ZoneShareBean implements Serializable {

    public String zoneId;
    public int position;

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
