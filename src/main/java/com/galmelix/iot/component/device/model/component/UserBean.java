/*
 * Jackson-mapped user record in which nearly every value, counts and yes/no markers included, is
 * kept as the server's raw string; only isFirst (boolean) and isChannelUser (int) are primitives.
 * Unknown JSON keys are skipped instead of failing the read. Every field is public and also has a
 * getter and setter, so code may touch fields directly or through accessors with the same effect,
 * and toString renders all of them on one line.
 */
package com.galmelix.iot.component.device.model.component;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * description：绑定登录返回后用户实体信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBean {

    //id
    public String id;

    /**
     * Kept apart from id and exposed through getuId/setuId; Jackson derives the name uId from
     * those accessors too, so field and accessors map to the same JSON key.
     */
    public String uId;
    //电话号码
    public String phoneNo;
    //登录
    public String uToken;

    /**
     * Jackson names this field isFirst but names the isFirst()/setFirst accessor pair first, so an
     * incoming isFirst key lands on the field; a missing key leaves it false.
     */
    public boolean isFirst;
    //昵称
    public String nike;
    //用户头像
    public String image;

    /**
     * Stored as received, with no format check; null when the key is absent.
     */
    public String shareUrl;
    //背景图
    public String coverImage;
    //创建时间
    public String createdAt;

    /**
     * String as sent; the code attaches no fixed set of values to it.
     */
    public String examine;
    //用户余额
    public String balance;
    //关注人数
    public String focusNums;
    //粉丝数
    public String followNums;
    //作品数
    public String worksNum;
    //收藏数
    public String collectionNums;
    //认证
    public String authens;

    /**
     * String as received; unlike the request classes, this model declares no constants for its
     * values, so compare it as text.
     */
    public String type;
    //评论个数
    public String commNum;
    //是否绑定过手机
    public String bangding;

    /**
     * Stored as received; nothing in this bean interprets it.
     */
    public String jurisdiction;
    //注册渠道
    public String registerType;

    public String top;
    //设备总数
    public String totalEquNum;
    //关注状态
    public String attentionState;
    //邀请码
    public String inviteCode;
    //是否特殊用户
    public String isSpecial;
    //是否有视频作品
    public String ifHaveVideo;

    /**
     * Pairs with ifHaveVideo above; both are strings, so a check needs a text comparison, not a
     * boolean test.
     */
    public String ifHaveTopic;
    //点赞数量
    public String loveNum;
    //视频作品数量
    public String videoNum;
    //单图作品数量
    public String atlasNum;
    //用户类型
    public String userType;
    //是否已选择标签
    public String hasLabelSetting;
    //用户注销时是否需要弹窗
    public String ifCloseConfirm;

    /**
     * Text as received, printed in full by toString like every other field.
     */
    public String secretNum;

    /**
     * The auto-play and auto-pop values are strings, unlike the boolean isFirst, so the server's
     * values must be compared as text.
     */
    public String isAutoPlay;

    public String isAutoPop;


    /**
     * The only int field: a missing key leaves 0, and toString prints it without quotes.
     */
    public int isChannelUser;



    /**
     * Accessors below return and store the field directly, with no copying, defaulting or
     * validation.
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
     * Returns the primitive, so callers cannot tell an absent value from an explicit 0.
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
     * Boolean-style getter, so bean tools see it as the property first, not isFirst.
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
     * The lower-case u after get keeps the derived property name as uId.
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
     * Same naming pattern as getuId, so the token property stays uToken.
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

    /**
     * Count returned as text; parse it, and allow for null or non-numeric input, before any
     * arithmetic.
     */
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
     * Returns id, a separate string from uId; neither is derived from the other here.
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

    @Override
    public String toString() {
        // Single-quotes each string field but prints isFirst and isChannelUser bare; a null string
        // shows as 'null', so a user with id 7 and no uId yields UserBean{id='7', uId='null',
        // ...}.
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
     * Static nested class with no members; it can be created without a UserBean instance.
     */
    public static class ProductBeanListBean {


    }
}
