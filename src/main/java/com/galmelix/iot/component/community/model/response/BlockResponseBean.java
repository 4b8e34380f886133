/*
 * A plain data holder for one entry of the block list, with getters and setters that store and
 * return values unchanged. isVip uses a getIsVip accessor name, as MemberModel does.
 */
package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

/**
 * A blocked user: id is the block record, refId the user.
 */
public class BlockResponseBean extends ComponentCommunityBaseModel {

    public String id;
    public String refId;
    /**
     * Kept under the same field name as in MemberModel, so the two row types carry the name and
     * picture in matching fields.
     */
    public String nike;
    public String userImage;
    /**
     * A boolean, so it reads false unless set.
     */
    public boolean isVip;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getNike() {
        return nike;
    }

    public void setNike(String nike) {
        this.nike = nike;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }
}
