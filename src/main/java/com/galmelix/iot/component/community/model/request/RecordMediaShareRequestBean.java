package com.galmelix.iot.component.community.model.request;

/**
 * Body that records a share: the shared ids, their source type and the share type.
 */
public class RecordMediaShareRequestBean {

    public String ids;
    public String sourceType;
    public String type;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
