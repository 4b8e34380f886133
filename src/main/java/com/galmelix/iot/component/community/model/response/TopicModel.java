/*
 * Topic record read from JSON with unknown keys skipped: identity and text, popularity and follow
 * state, a local checked flag, page and share links, a status pair and an award article id. Every
 * field has a getter and setter that read and write the public field directly, so assigning the
 * field or calling the setter has the same effect.
 */
package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TopicModel extends ComponentCommunityBaseModel {

    /**
     * Id, hot and focusNum are held as strings, so any numeric value stays text and callers must
     * parse it before doing arithmetic.
     */
    public String id;
    public String title;
    public String content;
    public String hot;
    public String focusNum;
    /**
     * By JavaBeans naming, isFocus() and setFocus name a property called focus, while the public
     * field itself is named isFocus.
     */
    public boolean isFocus;
    public String followId;
    /**
     * Unlike isFocus, this follow state is a string, with plain getIsFollow and setIsFollow
     * accessors.
     */
    public String isFollow;
    /**
     * The only field with a starting value: a model never given one reports the string "0" here
     * rather than null.
     */
    public String isTemp = "0";
    /**
     * Its accessors are isChecked() and setChecked, the same bean naming as isFocus; it starts
     * false.
     */
    public boolean isChecked;
    public String backgroundUrl;

    public String htmlUrl;
    /**
     * Numeric status, 0 when absent, held apart from statusStr; nothing here keeps the two in
     * step.
     */
    public int status;

    public String statusStr;
    public String shareUrl;

    public String shareLogoUrl;
    public String shareContent;

    public String awardArticleId;

    public String getAwardArticleId() {
        return awardArticleId;
    }

    public void setAwardArticleId(String awardArticleId) {
        this.awardArticleId = awardArticleId;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareLogoUrl() {
        return shareLogoUrl;
    }

    public void setShareLogoUrl(String shareLogoUrl) {
        this.shareLogoUrl = shareLogoUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsTemp() {
        return isTemp;
    }

    public void setIsTemp(String isTemp) {
        this.isTemp = isTemp;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(String focusNum) {
        this.focusNum = focusNum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }
}
