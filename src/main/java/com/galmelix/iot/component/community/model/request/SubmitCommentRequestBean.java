package com.galmelix.iot.component.community.model.request;

/**
 * Body of a new comment: refId is the zone or the comment answered.
 */
public class SubmitCommentRequestBean {

    public String refId;
    public String content;

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
