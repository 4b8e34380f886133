package com.galmelix.iot.component.community.model.bus;

import java.io.Serializable;

/**
 * Posted by the publish page rows: which row (pos) and what was done on it (type).
 */
public class PublishBusBean implements Serializable {

    public int pos;
    public String type;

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
