/*
 * Serializable holder with the same five fields as ZoneDelBusBean: position, class name, zone id,
 * parent flag and comment id, declared in a different order. The declaration order has no effect
 * on the accessors, which pair one-to-one with the fields. pos defaults to 0 and parent to false
 * until they are set.
 */
package com.galmelix.iot.component.community.model.bus;

import java.io.Serializable;

public class ZoneDelBusDoneBean implements Serializable {
    public int pos;
    public String className;
    public String zoneId;
    public boolean parent;
    public String commentId;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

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
}
