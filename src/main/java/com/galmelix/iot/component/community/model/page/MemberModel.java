/*
 * A plain data holder for one row of the fans or follows list. Each public field has a getter and
 * setter that only store and return the value, with no checks, so null strings pass through
 * unchanged. isVip is read through getIsVip and block through isBlock.
 */
package com.galmelix.iot.component.community.model.page;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

/**
 * A user in the fans or follows list. followId is the viewer's follow of the user, empty when
 * not followed; readed 0 marks a new fan.
 */
public class MemberModel extends ComponentCommunityBaseModel {

    public String id;
    public String uid;
    public String nike;
    public String userImage;
    public boolean isVip;
    /**
     * Being an int, it reads 0 unless set, which the class comment treats as a new fan.
     */
    public int readed;
    /**
     * Null unless set, so a check for not followed may meet null as well as the empty value.
     */
    public String followId;
    public boolean block;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public int getReaded() {
        return readed;
    }

    public void setReaded(int readed) {
        this.readed = readed;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }
}
