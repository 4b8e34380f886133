/*
 * A plain data holder for one reply. Every field is a public String with a getter and setter that
 * store and return the value unchanged, null included. Nothing links the fields to one another or
 * checks their format.
 */
package com.galmelix.iot.component.community.model.page;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

/**
 * A reply to a comment. refId is the id of the top-level comment; replyUserId and replyUserName
 * name the user answered to, when the reply answers another reply.
 */
public class SubCommentModel extends ComponentCommunityBaseModel {

    public String id;
    public String refId;
    public String uid;
    public String createdBy;
    public String userImage;
    public String content;
    /**
     * Kept as the text the server sends; nothing here parses or formats it as a date.
     */
    public String dateCreated;
    /**
     * No setter ties replyUserId to replyUserName, so each must be set on its own; the class does
     * not check that they agree.
     */
    public String replyUserId;
    public String replyUserName;
    public String zumbeaId;
    /**
     * Kept as a String; unlike ZoneModel with getZumbeaNumInt, this class offers no int
     * conversion, so callers parse it themselves.
     */
    public String zumbeaNum;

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getZumbeaId() {
        return zumbeaId;
    }

    public void setZumbeaId(String zumbeaId) {
        this.zumbeaId = zumbeaId;
    }

    public String getZumbeaNum() {
        return zumbeaNum;
    }

    public void setZumbeaNum(String zumbeaNum) {
        this.zumbeaNum = zumbeaNum;
    }
}
