package com.galmelix.iot.component.community.model.response;

import android.text.TextUtils;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;
import com.galmelix.iot.component.community.model.page.SubCommentModel;

import java.util.List;

/**
 * One zone (post) as the server sends it. images, thumbImages and cover hold JSON arrays or
 * objects of InDetailImgModel; counts are Strings except forwardNum.
 */
public class ZoneModel extends ComponentCommunityBaseModel {

    public String id;
    public String uid;
    public String createdBy;
    public String userImage;
    public boolean isVip;
    public String title;
    public String content;
    /**
     * "1" marks a web post, whose content is HTML.
     */
    public String type;
    public String images;
    public String thumbImages;
    public String cover;
    public String imageUrl;
    public List<TopicModel> conversations;
    /**
     * Preview of the first comments; filled by the feed after it loads them.
     */
    public List<SubCommentModel> comments;
    public String commentNum;
    /**
     * Id of the viewer's like, empty when the viewer has not liked the zone.
     */
    public String zumbeaId;
    public String zumbeaNum;
    public int forwardNum;
    /**
     * Id of the viewer's follow of the author, empty or "0" when not followed.
     */
    public String followId;
    public String publishDate;
    public String shareUrl;
    public String sourceType;
    /**
     * 1 plain, 2 hot, 3 recommended.
     */
    public int hotType;
    /**
     * 2 marks a recommended topic in the recommend feed.
     */
    public int recommendType;
    /**
     * Set by lists that show one user's zones, where the author's picture is left out.
     */
    public boolean hideUserHeadIcon;
    /**
     * Whether the feed draws a divider above the zone.
     */
    public boolean showDivider = true;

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

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getThumbImages() {
        return thumbImages;
    }

    public void setThumbImages(String thumbImages) {
        this.thumbImages = thumbImages;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<TopicModel> getConversations() {
        return conversations;
    }

    public void setConversations(List<TopicModel> conversations) {
        this.conversations = conversations;
    }

    public List<SubCommentModel> getComments() {
        return comments;
    }

    public void setComments(List<SubCommentModel> comments) {
        this.comments = comments;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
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

    /**
     * The like count as a number; an empty count is 0.
     */
    public int getZumbeaNumInt() {
        if (TextUtils.isEmpty(zumbeaNum)) {
            return 0;
        }
        return Integer.parseInt(zumbeaNum);
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public int getHotType() {
        return hotType;
    }

    public void setHotType(int hotType) {
        this.hotType = hotType;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public boolean isHideUserHeadIcon() {
        return hideUserHeadIcon;
    }

    public void setHideUserHeadIcon(boolean hideUserHeadIcon) {
        this.hideUserHeadIcon = hideUserHeadIcon;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * The list's own copy of the zone with that id (the bus events name zones by id), or null
     * when the list holds none.
     */
    public static ZoneModel find(List<?> list, String id) {
        for (Object item : list) {
            if (item instanceof ZoneModel && ((ZoneModel) item).getId().equals(id)) {
                return (ZoneModel) item;
            }
        }
        return null;
    }
}
