/*
 * Data holder for one received like, shown as a list row. Each field has a bare getter and setter
 * with no checks. viewType, inherited from the base model, picks the row layout.
 */
package com.galmelix.iot.component.community.model.page;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

/**
 * A like the user received. zumbeaType 1 article, 2 picture, 3 comment; refId is the liked item,
 * rootRefId the zone of a liked comment; readed 0 marks it new.
 */
public class BeZanModel extends ComponentCommunityBaseModel {

    public String id;
    public String uid;
    public String uname;
    public String userImage;
    public boolean isVip;
    /**
     * An int that defaults to 0, so a like whose readed value is never set counts as new.
     */
    public int readed;
    /**
     * A String, so compare it with "1", "2" or "3" as text, not as a number.
     */
    public String zumbeaType;
    public String refId;
    /**
     * Used with refId when zumbeaType is "3": refId names the comment and this field names its
     * zone.
     */
    public String rootRefId;
    /**
     * Kept as the server sends it; nothing here parses it or applies a format.
     */
    public String dateCreated;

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

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    /**
     * Named getIsVip rather than isVip, so bean tools see a property called isVip.
     */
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

    public String getZumbeaType() {
        return zumbeaType;
    }

    public void setZumbeaType(String zumbeaType) {
        this.zumbeaType = zumbeaType;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getRootRefId() {
        return rootRefId;
    }

    public void setRootRefId(String rootRefId) {
        this.rootRefId = rootRefId;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }
}
