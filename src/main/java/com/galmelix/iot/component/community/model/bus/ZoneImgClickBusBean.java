/*
 * Serializable wrapper around a single int position, which stays 0 until setPos is called.
 */
package com.galmelix.iot.component.community.model.bus;

import java.io.Serializable;

public class ZoneImgClickBusBean implements Serializable {
    public int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
