package com.galmelix.iot.component.community.model.bus;

import java.io.Serializable;

/**
 * Posted on "zone_comment" and "comment_reply" after a comment: the zone or comment id, the
 * list position and the comment type.
 */
public class ZoneCommentBusBean implements Serializable {

    public String zoneId;
    public int pos;
    public String type;

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
