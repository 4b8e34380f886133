/*
 * Models a user record that Jackson binds from JSON and writes back to it: identity and login
 * values, profile text, counters and assorted flags. Every field is public and also has a plain
 * getter and setter. Apart from isFirst and isChannelUser, all values are Strings, counts and
 * yes/no flags included, and they start as null until something fills them.
 */
package com.galmelix.iot.component.share.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Jackson skips JSON keys that match no property here instead of failing with
 * UnrecognizedPropertyException, so a payload with extra keys still binds, and absent keys just
 * leave fields at their defaults.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBean {
    /**
     * The class neither fills nor checks id or uId, so either may be null after parsing, and
     * nothing here links one to the other.
     */
    public String id;
    public String uId; // 用户id
    public String phoneNo; // 注册的手机号码
    public String uToken;
    /**
     * A primitive, so a missing key leaves false rather than null. Its accessors isFirst() and
     * setFirst() give Jackson the property name first, while the public field is named isFirst, so
     * the value can appear under both names in written JSON.
     */
    public boolean isFirst; // 系统是否第一次登录
    public String nike; // 昵称
    public String image; // 头像
    public String shareUrl;//分享的信息
    public String coverImage;
    public String createdAt; // 创建时间
    public String examine;
    /**
     * Kept as text, so no rounding happens here, and any arithmetic needs an explicit parse that
     * copes with null or malformed values.
     */
    public String balance; // 余额
    /**
     * Counters such as focusNums, followNums, worksNum and collectionNums are Strings. Jackson
     * accepts a JSON number for a String field, but they must be parsed before any math: "12" +
     * "3" concatenates to "123", not 15.
     */
    public String focusNums;
    public String followNums;
    public String worksNum;
    public String collectionNums;
    public String authens;
    public String type;
    public String commNum;
    public String bangding;// 是否经过用户绑定
    public String jurisdiction;
    public String registerType;
    public String top;//是否存入置顶列表
    public String totalEquNum;//绑定设备总数
    public String attentionState;
    public String inviteCode;//邀请码
    public String isSpecial;
    public String ifHaveVideo;
    public String ifHaveTopic;
    /**
     * loveNum, videoNum and atlasNum follow the same text-counter rule as the counters above.
     */
    public String loveNum;
    public String videoNum;
    public String atlasNum;
    public String userType;
    public String hasLabelSetting;
    public String ifCloseConfirm;
    public String secretNum;
    /**
     * No set of allowed values is enforced for string flags such as isAutoPlay and isAutoPop, so
     * readers and writers must agree on the encoding themselves.
     */
    public String isAutoPlay; //是否自动播放
    public String isAutoPop;

    /**
     * The only int field, so an absent key leaves 0, which looks the same as an explicit 0. The
     * getIsChannelUser/setIsChannelUser pair keeps Jackson's property name equal to the field
     * name.
     */
    public int isChannelUser;

    /**
     * The accessors pass values straight through with no validation or conversion, so writing a
     * field directly has the same effect as calling its setter.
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
     * This boolean getter is named isFirst rather than getIsFirst, which is why its bean property
     * name, first, differs from the field name.
     */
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

    /**
     * Because the letter after get is lowercase, the bean property name stays uId and matches the
     * field, and getuToken and setuToken work the same way.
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
     * Builds a single line listing every field in declaration order. String values are wrapped in
     * single quotes, so a null shows as 'null', while isFirst and isChannelUser print bare.
     * phoneNo and uToken appear exactly as stored.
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

    /**
     * Nested, static and empty, so it can be created without a UserBean and holds no data. Nothing
     * in the enclosing class refers to it.
     */
    public static class ProductBeanListBean {

    }
}
