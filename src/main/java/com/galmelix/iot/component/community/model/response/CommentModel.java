/*
 * A plain data holder for one top-level comment. It is shaped like SubCommentModel without the
 * reply-target fields, plus a nested SubCommentCollectionModel for its replies. The accessors
 * store and return values unchanged.
 */
package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.model.page.SubCommentCollectionModel;

/**
 * A top-level comment on a zone, with the first page of its replies in comments.
 */
public class CommentModel extends ComponentCommunityBaseModel {

    /**
     * Replies point back to this value through SubCommentModel.refId, which that class names as
     * the top-level comment's id.
     */
    public String id;
    /**
     * Id of the zone the comment belongs to.
     */
    public String refId;
    public String uid;
    public String createdBy;
    public String userImage;
    public String content;
    public String dateCreated;
    public String zumbeaId;
    /**
     * Kept as a String; unlike ZoneModel, no int conversion is offered here, so callers must parse
     * it themselves.
     */
    public String zumbeaNum;
    /**
     * Null unless set, so check it before reading total. Its total counts every reply, while its
     * list is only a first page, so total minus list.size() gives the replies not yet loaded: for
     * example, 9 minus 3 leaves 6.
     */
    public SubCommentCollectionModel comments;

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

    public SubCommentCollectionModel getComments() {
        return comments;
    }

    public void setComments(SubCommentCollectionModel comments) {
        this.comments = comments;
    }
}
