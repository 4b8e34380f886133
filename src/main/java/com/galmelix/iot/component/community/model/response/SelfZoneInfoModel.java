/*
 * Profile summary for a user's own zone: identity strings, a VIP flag and five counters, read from
 * JSON with unknown keys skipped. It has getters only, so values come in through the public
 * fields.
 */
package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SelfZoneInfoModel extends ComponentCommunityBaseModel {

    public String uid;
    public String userImage;
    public String nike;
    public String background;
    /**
     * The getter is getIsVip, so bean tools name the property isVip, the same as the field; an
     * absent key leaves it false.
     */
    public boolean isVip;
    /**
     * The counters are int, so each missing key reads as 0 rather than null.
     */
    public int publishNum;
    public int likeNum;
    public int followNum;
    public int fansNum;
    public int zumNum;
    public String followId;

    public String getFollowId() {
        return followId;
    }

    public String getUid() {
        return uid;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getZumNum() {
        return zumNum;
    }

    public int getPublishNum() {
        return publishNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getNike() {
        return nike;
    }

    public String getBackground() {
        return background;
    }

    public boolean getIsVip() {
        return isVip;
    }
}
