/*
 * Holds one user's profile for JSON binding, and Jackson is told to skip unknown properties so
 * that extra fields in the input do not make parsing fail. Every field is public and also has a
 * plain getter and setter, so callers can reach a value either way. All fields but two are
 * Strings, including counts, and they stay null when absent. isFirst and isChannelUser are
 * primitives that default to false and 0. toString writes out every field.
 */
package com.galmelix.iot.component.mine.model.component;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Discription:用户数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBean {


    /**
     * Kept apart from uId; both are plain Strings, and this class does no format check on either.
     */
    public String id;
    public String uId;
    public String phoneNo;
    public String uToken;
    /**
     * Primitive boolean: if the JSON leaves it out, it stays false, so an absent value and an
     * explicit false look the same.
     */
    public boolean isFirst;
    public String nike;
    public String image;
    public String shareUrl;
    public String coverImage;
    /**
     * A String rather than a date type, so no parsing or time-zone handling happens here; the text
     * is kept exactly as bound.
     */
    public String createdAt;
    public String examine;
    /**
     * A String, so no numeric rounding happens on binding, and any comparison has to parse it
     * first.
     */
    public String balance;
    /**
     * Count-like fields such as this one are Strings, so callers must parse them before doing
     * arithmetic, and Integer.parseInt on a null or non-numeric value throws
     * NumberFormatException.
     */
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
    public String isSpecial;
    public String ifHaveVideo;
    public String ifHaveTopic;
    public String loveNum;

    /**
     * This accessor and the others below only read or write the matching public field, with no
     * validation, copying or null handling.
     */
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

    /**
     * Declared after its own accessors; Java resolves field references across the whole class
     * body, so this placement changes nothing.
     */
    public String videoNum;
    public String atlasNum;
    public String userType;
    public String hasLabelSetting;
    public String ifCloseConfirm;
    public String secretNum;
    /**
     * The only int field: when the JSON omits it, it stays 0, and toString prints it unquoted at
     * the very end.
     */
    public int isChannelUser;//是否是渠道用户
    /**
     * Flag-like values such as this one are Strings, not booleans, so the bound text is kept as is
     * and callers have to compare the string itself.
     */
    public String isAutoPlay;
    public String isAutoPop;

    /**
     * Returns the raw int; mapping it to a yes or no meaning is left to callers.
     */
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

    /**
     * The boolean follows the is/set pattern, so the accessors are isFirst() and setFirst rather
     * than getIsFirst.
     */
    public boolean isFirst() {
        return isFirst;
    }

    /**
     * The parameter is named first, so the plain assignment reaches the field without needing a
     * this qualifier.
     */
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

    /**
     * Keeps the field's lowercase u in the name, getuId, instead of capitalising it.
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
     * Returns the String id as stored, which is null until it is set or bound.
     */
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
     * Concatenates the fields in declaration order, except that isChannelUser is moved to the end.
     * String fields are quoted, and a null one prints as 'null'. For example, a bean with only id
     * set to "7" starts UserBean{id='7', uId='null', phoneNo='null', and continues the same way.
     */
    @Override
    public String toString() {
        return "UserBean{id='" + id + "', uId='" + uId + "', phoneNo='" + phoneNo + "', uToken='" + uToken
                + "', isFirst=" + isFirst + ", nike='" + nike + "', image='" + image + "', shareUrl='" + shareUrl
                + "', coverImage='" + coverImage + "', createdAt='" + createdAt + "', examine='" + examine
                + "', balance='" + balance + "', focusNums='" + focusNums + "', followNums='" + followNums
                + "', worksNum='" + worksNum + "', collectionNums='" + collectionNums + "', authens='" + authens
                + "', type='" + type + "', commNum='" + commNum + "', bangding='" + bangding + "', jurisdiction='"
                + jurisdiction + "', registerType='" + registerType + "', top='" + top + "', totalEquNum='"
                + totalEquNum + "', attentionState='" + attentionState + "', inviteCode='" + inviteCode
                + "', isSpecial='" + isSpecial + "', ifHaveVideo='" + ifHaveVideo + "', ifHaveTopic='" + ifHaveTopic
                + "', loveNum='" + loveNum + "', videoNum='" + videoNum + "', atlasNum='" + atlasNum + "', userType='"
                + userType + "', hasLabelSetting='" + hasLabelSetting + "', ifCloseConfirm='" + ifCloseConfirm
                + "', secretNum='" + secretNum + "', isAutoPlay='" + isAutoPlay + "', isAutoPop='" + isAutoPop
                + "', isChannelUser=" + isChannelUser + "}";
    }

    /********
     * 商品
     *******/

    public static class ProductBeanListBean {
    }

}
