package com.galmelix.iot.component.community.model.bus;

import java.io.Serializable;

/**
 * Posted on "block_click" after a block: what was blocked (refId) and its type
 * (1 user, 2 or 3 zone).
 */
public class BlockBusBean implements Serializable {

    public String refId;
    public String type;

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
