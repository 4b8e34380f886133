/*
 * Serializable holder for a comment id, a zone id, an int position and a parent flag. The fields
 * are public and also exposed through matching getters and setters, so either route reads and
 * writes the same state. pos stays 0 and parent stays false until they are set.
 */
package com.galmelix.iot.component.community.model.bus;

import java.io.Serializable;

public class CommentDelBusBean implements Serializable {
    public String commentId;
    public String zoneId;
    public int pos;
    public boolean parent;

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
