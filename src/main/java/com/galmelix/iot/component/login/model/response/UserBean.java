/*
 * Profile record of a user as read from JSON: identity and token strings, display values, and many
 * count-like and flag values. All of them are Strings except isFirst, isVip and isChannelUser.
 * Jackson fills it through its public fields or its setters, and every field except isVip has both
 * a getter and a setter. LoginModel and AccountMerge each carry one as member, but unlike those
 * two, this class does not extend SerializableModel.
 */
package com.galmelix.iot.component.login.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown keys are dropped, so the JSON may contain keys not declared here. Declared fields whose
 * keys are absent stay null, false or 0 depending on their type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBean {

    public String id;
    /**
     * The accessors getuId/setuId and getuToken/setuToken yield the same Jackson property names,
     * uId and uToken, as the public fields. Both paths therefore bind to the same JSON key.
     */
    public String uId;
    public String phoneNo;
    public String uToken;
    /**
     * A JSON key isFirst binds straight to this public field, because the accessors isFirst() and
     * setFirst carry the bean name first. Jackson treats first as a separate property, so
     * serialization writes both isFirst and first.
     */
    public boolean isFirst;
    public String nike;
    public String image;
    public String shareUrl;
    public String coverImage;
    /**
     * createdAt keeps the raw String from JSON; no date parsing happens in this class.
     */
    public String createdAt;
    public String examine;
    /**
     * balance, like focusNums, worksNum and the other Num fields, is a String. Jackson's string
     * reader also accepts a JSON number, turning 12 into "12", so callers must parse the value
     * before doing arithmetic.
     */
    public String balance;
    public String focusNums;
    public String followNums;
    public String worksNum;
    public String collectionNums;
    public String authens;
    /**
     * type is a String here, while UserInfoUpdate.type is an int, so moving a value between the
     * two needs a conversion.
     */
    public String type;
    public String commNum;
    public String bangding;
    public String jurisdiction;
    public String registerType;
    public String top;
    public String totalEquNum;
    public String attentionState;
    public String inviteCode;
    public String isSpecial;
    public String ifHaveVideo;
    public String ifHaveTopic;
    /**
     * isVip has the getter getIsVip but no setter, so deserialization writes to the public field
     * directly.
     */
    public boolean isVip;
    public String loveNum;
    public String videoNum;
    public String atlasNum;
    public String userType;
    public String hasLabelSetting;
    public String ifCloseConfirm;
    public String secretNum;
    public String isAutoPlay;
    public String isAutoPop;
    /**
     * This is the only int field. An absent key leaves it 0, which cannot be told apart from an
     * explicit 0 in the JSON.
     */
    public int isChannelUser;

    public String getIfHaveTopic() {
        return ifHaveTopic;
    }

    public void setIfHaveTopic(String ifHaveTopic) {
        this.ifHaveTopic = ifHaveTopic;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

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

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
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

    /**
     * Empty static nested class that declares no members.
     */
    public static class ProductBeanListBean {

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

    /**
     * Because it is named with get rather than is, Jackson maps this getter to the property isVip,
     * which matches the field name.
     */
    public boolean getIsVip() {
        return isVip;
    }

    /**
     * Writes every field except isVip in declaration order, with String values in single quotes. A
     * null String shows as the word null inside the quotes, for example id='null', and phoneNo and
     * uToken appear in full.
     */
    @Override
    public String toString() {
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
}
