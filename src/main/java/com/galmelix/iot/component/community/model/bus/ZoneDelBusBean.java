/*
 * Serializable holder for a class name, a zone id, a comment id, an int position and a parent
 * flag, with public fields mirrored by getters and setters. It carries exactly the same five
 * fields as ZoneDelBusDoneBean, so code holding one of them can tell the two apart only by its
 * type.
 */
package com.galmelix.iot.component.community.model.bus;

import java.io.Serializable;

public class ZoneDelBusBean implements Serializable {
    public String className;
    public boolean parent;
    public String commentId;
    public String zoneId;
    public int pos;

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
