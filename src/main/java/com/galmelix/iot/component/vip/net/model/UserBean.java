/*
 * Plain user-profile record filled from JSON. VipComponent builds one with Gson from a
 * loginSuccess message and reads only getuId and getuToken. Gson matches JSON keys to these public
 * field names directly, so renaming a field changes which key fills it, and Gson does not read the
 * Jackson annotation. Most values, counts included, are Strings and must be parsed before
 * arithmetic. isFirst and isChannelUser are primitives that stay false and 0 when their key is
 * absent, while absent String fields stay null.
 */
package com.galmelix.iot.component.vip.net.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Lets Jackson skip JSON keys that have no matching property instead of failing; Gson skips
 * unknown keys on its own.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBean {

    /**
     * id is a separate field from uId; the session copies uId, not id.
     */
    public String id;
    public String uId;
    public String phoneNo;
    public String uToken;
    public boolean isFirst;
    public String nike;
    public String image;

    public String createdAt;
    public String examine;
    public String balance;
    public String focusNums;
    public String followNums;
    public String worksNum;
    public String collectionNums;
    public String authens;
    public String type;
    public String commNum;
    public String bangding;
    public String jurisdiction;
    public String registerType;
    public String top;
    public String totalEquNum;
    public String attentionState;
    public String inviteCode;
    /**
     * Despite their flag-like names, isSpecial, ifHaveVideo and ifHaveTopic hold Strings, so a
     * check must compare text rather than test a boolean.
     */
    public String isSpecial;
    public String ifHaveVideo;
    public String ifHaveTopic;

    public String loveNum;

    public String getIfHaveTopic() {
        return ifHaveTopic;
    }

    public void setIfHaveTopic(String ifHaveTopic) {
        this.ifHaveTopic = ifHaveTopic;
    }

    /**
     * These accessors come before the videoNum field declaration; Java resolves fields regardless
     * of order, and reading JSON does not depend on it.
     */
    public String getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

    public String videoNum;
    public String atlasNum;

    /**
     * Unlike the String flags, this is an int, so the JSON value must be something Gson can read
     * as an int, or parsing fails.
     */
    public int isChannelUser;

    public String userType;

    public String hasLabelSetting;

    public String ifCloseConfirm;
    public String secretNum;

    public int getIsChannelUser() {
        return isChannelUser;
    }

    public void setIsChannelUser(int isChannelUser) {
        this.isChannelUser = isChannelUser;
    }

    public String getIsAutoPlay() {
        return isAutoPlay;
    }

    public void setIsAutoPlay(String isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
    }

    public String getIsAutoPop() {
        return isAutoPop;
    }

    public void setIsAutoPop(String isAutoPop) {
        this.isAutoPop = isAutoPop;
    }

    /**
     * isAutoPlay and isAutoPop are Strings, so their getters are getIsAutoPlay and getIsAutoPop
     * rather than boolean-style is accessors.
     */
    public String isAutoPlay;

    public String isAutoPop;

    public String getIsSpecial() {
        return isSpecial;
    }

    public void setIsSpecial(String isSpecial) {
        this.isSpecial = isSpecial;
    }

    public String getHasLabelSetting() {
        return hasLabelSetting;
    }

    public void setHasLabelSetting(String hasLabelSetting) {
        this.hasLabelSetting = hasLabelSetting;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String shareUrl;

    public String coverImage;

    public String getAuthens() {
        return authens;
    }

    public void setAuthens(String authens) {
        this.authens = authens;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFollowNums() {
        return followNums;
    }

    public void setFollowNums(String followNums) {
        this.followNums = followNums;
    }

    public String getWorksNum() {
        return worksNum;
    }

    public void setWorksNum(String worksNum) {
        this.worksNum = worksNum;
    }

    public String getAttentionState() {
        return attentionState;
    }

    public void setAttentionState(String attentionState) {
        this.attentionState = attentionState;
    }

    /**
     * Bean-style introspection derives the property name first from isFirst and setFirst, while
     * Gson reads and writes the field under the key isFirst.
     */
    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean aFirst) {
        isFirst = aFirst;
    }

    public String getNike() {
        return nike;
    }

    public void setNike(String nike) {
        this.nike = nike;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * The accessor keeps the field's lowercase u; VipComponent calls getuId by this exact name, so
     * a rename must be made in both places.
     */
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * Read by VipComponent into VipSession.userToken on login; like getuId, the name keeps the
     * lowercase u.
     */
    public String getuToken() {
        return uToken;
    }

    public void setuToken(String uToken) {
        this.uToken = uToken;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getExamine() {
        return examine;
    }

    public void setExamine(String examine) {
        this.examine = examine;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getFocusNums() {
        return focusNums;
    }

    public void setFocusNums(String focusNums) {
        this.focusNums = focusNums;
    }

    public String getCollectionNums() {
        return collectionNums;
    }

    public void setCollectionNums(String collectionNums) {
        this.collectionNums = collectionNums;
    }

    public String getCommNum() {
        return commNum;
    }

    public void setCommNum(String commNum) {
        this.commNum = commNum;
    }

    public String getBangding() {
        return bangding;
    }

    public void setBangding(String bangding) {
        this.bangding = bangding;
    }

    public String getJurisdiction() {
        return jurisdiction;
    }

    public void setJurisdiction(String jurisdiction) {
        this.jurisdiction = jurisdiction;
    }

    public String getRegisterType() {
        return registerType;
    }

    public void setRegisterType(String registerType) {
        this.registerType = registerType;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getTotalEquNum() {
        return totalEquNum;
    }

    public void setTotalEquNum(String totalEquNum) {
        this.totalEquNum = totalEquNum;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getAtlasNum() {
        return atlasNum;
    }

    public void setAtlasNum(String atlasNum) {
        this.atlasNum = atlasNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoveNum() {
        return loveNum;
    }

    public void setLoveNum(String loveNum) {
        this.loveNum = loveNum;
    }

    public String getIfCloseConfirm() {
        return ifCloseConfirm;
    }

    public void setIfCloseConfirm(String ifCloseConfirm) {
        this.ifCloseConfirm = ifCloseConfirm;
    }

    public String getSecretNum() {
        return secretNum;
    }

    public void setSecretNum(String secretNum) {
        this.secretNum = secretNum;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getIfHaveVideo() {
        return ifHaveVideo;
    }

    public void setIfHaveVideo(String ifHaveVideo) {
        this.ifHaveVideo = ifHaveVideo;
    }

    @Override
    public String toString() {
        // Prints every field in a fixed order that differs from declaration order. String values
        // appear in single quotes and isFirst and isChannelUser appear bare, so a null String
        // prints as 'null'. The output carries phoneNo and uToken in plain text.
        return "UserBean{" +
                "id='" + id + '\'' +
                ", uId='" + uId + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", uToken='" + uToken + '\'' +
                ", isFirst=" + isFirst +
                ", nike='" + nike + '\'' +
                ", image='" + image + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", examine='" + examine + '\'' +
                ", balance='" + balance + '\'' +
                ", focusNums='" + focusNums + '\'' +
                ", followNums='" + followNums + '\'' +
                ", worksNum='" + worksNum + '\'' +
                ", collectionNums='" + collectionNums + '\'' +
                ", authens='" + authens + '\'' +
                ", type='" + type + '\'' +
                ", commNum='" + commNum + '\'' +
                ", bangding='" + bangding + '\'' +
                ", jurisdiction='" + jurisdiction + '\'' +
                ", registerType='" + registerType + '\'' +
                ", top='" + top + '\'' +
                ", totalEquNum='" + totalEquNum + '\'' +
                ", attentionState='" + attentionState + '\'' +
                ", inviteCode='" + inviteCode + '\'' +
                ", isSpecial='" + isSpecial + '\'' +
                ", ifHaveVideo='" + ifHaveVideo + '\'' +
                ", ifHaveTopic='" + ifHaveTopic + '\'' +
                ", loveNum='" + loveNum + '\'' +
                ", videoNum='" + videoNum + '\'' +
                ", atlasNum='" + atlasNum + '\'' +
                ", userType='" + userType + '\'' +
                ", hasLabelSetting='" + hasLabelSetting + '\'' +
                ", ifCloseConfirm='" + ifCloseConfirm + '\'' +
                ", secretNum='" + secretNum + '\'' +
                ", isAutoPlay='" + isAutoPlay + '\'' +
                ", isAutoPop='" + isAutoPop + '\'' +
                ", isChannelUser=" + isChannelUser +
                '}';
    }

    public  static class ProductBeanListBean {

    }
}
