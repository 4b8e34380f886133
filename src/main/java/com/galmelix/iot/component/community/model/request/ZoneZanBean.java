package com.galmelix.iot.component.community.model.request;

/**
 * Body of a zone like: type tells the kind of zone liked.
 */
public class ZoneZanBean {

    public String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
