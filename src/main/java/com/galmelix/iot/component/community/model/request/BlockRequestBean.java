package com.galmelix.iot.component.community.model.request;

/**
 * Body of a block request: refId is the user or zone, type 1 user, 2 or 3 zone.
 */
public class BlockRequestBean {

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
