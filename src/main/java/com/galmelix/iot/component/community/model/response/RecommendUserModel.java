/*
 * Recommended-user entry whose fields are all strings, ids included; values arrive through the
 * public fields and are read back through getters.
 */
package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

public class RecommendUserModel extends ComponentCommunityBaseModel {

    public String uid;
    public String images;
    public String thumbImages;
    public String userImage;
    /**
     * The only field with a setter, so callers can update it after the model is filled in.
     */
    public String followId;
    public String createdBy;

    public String getUid() {
        return uid;
    }

    public String getImages() {
        return images;
    }

    public String getThumbImages() {
        return thumbImages;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getCreatedBy() {
        return createdBy;
    }
}
