/*
 * Serializable holder for an id, an int position and a fav status kept as a String. Nothing here
 * checks the status text, and pos stays 0 until it is set.
 */
package com.galmelix.iot.component.community.model.bus;

import java.io.Serializable;

public class CommentFavBusBean implements Serializable
{
    public String id;
    public String curFavStatus;
    public int pos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCurFavStatus() {
        return curFavStatus;
    }

    public void setCurFavStatus(String curFavStatus) {
        this.curFavStatus = curFavStatus;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
