/*
 * Holds a user profile read from JSON, with unknown properties skipped. It does not implement
 * Serializable and has no NON_NULL rule, so null fields are written out. Almost every field is a
 * String, even counts and 0/1 codes, so callers compare with equals and parse numbers themselves;
 * only isFirst and isChannelUser are primitives. Each field is public and also has a plain getter
 * and setter, and toString prints them all.
 */
package com.galmelix.aip.component_album.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * User实体类
 **/

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBean {
    /**
     * id : 1
     * uId : string
     * phoneNo : string
     * uToken : string
     * isFirst : true
     * nike : string
     * image : string
     * shareUrl:string
     * coverImage:string
     * createdAt : string
     * examine : string
     * balance : string
     * authens : string
     * commNum : string
     * bangding : string
     * jurisdiction : string
     * registerType : string
     * top : string
     * totalEquNum : string
     * inviteCode : string
     * atlasNum : string
     */

    public String id;
    /**
     * A second identifier beside id, which is also a String even though the album beans use int
     * ids; nothing here ties the two together or keeps them in step.
     */
    public String uId;//用户Id
    public String phoneNo;//手机号码
    public String uToken;//User-Token
    /**
     * Primitive, so a JSON body without it leaves false, not null; its accessor pair is
     * isFirst()/setFirst, which JavaBeans reads as a property named first.
     */
    public boolean isFirst;//是否是第一次登录
    public String nike;//用户昵称
    public String image;//用户头像
    public String shareUrl;//分享地址
    public String coverImage;//用户封面
    /**
     * Kept as raw text; nothing here parses or formats it as a date.
     */
    public String createdAt;//创建时间
    /**
     * Compare as a String, for example "0".equals(examine); a missing value is null, which matches
     * neither code, so pick a fallback explicitly.
     */
    public String examine;//上传内容审核 (0==需要   1==不需要)
    /**
     * This and the other count fields below are Strings, so arithmetic needs Integer.parseInt or
     * similar, which throws NumberFormatException on null or non-numeric text.
     */
    public String balance;//用户积分
    public String focusNums;//用户关注数量
    public String followNums;//		用户粉丝数量
    public String worksNum;//用户作品数量 暂无
    public String collectionNums;//用户收藏数量
    public String authens;
    /**
     * A switch on this String throws NullPointerException when it is null, so test for null before
     * switching over the three codes, and give other values a default branch.
     */
    public String type;//1:为普通用户 2:为物联网用户 3：注册新用户来源与公主节活动(官方权限)
    public String commNum;//0:正常 1:不能评论
    public String bangding;//用户实名认证情况（0.未填写 1.已填写）
    /**
     * Values from 2 upward share one meaning, so checking for that group means parsing and
     * comparing with >= 2 rather than calling equals on one string.
     */
    public String jurisdiction;//用户权限    0 普通权限,1 公司设备,2,3... 大屏
    public String registerType;
    public String top;//是否为达人（0--否，1--是）
    public String totalEquNum;//当前用户设备数量
    /**
     * Three states: "1".equals(attentionState) is false for mutual follow "2", so a check for
     * "follows" must accept both.
     */
    public String attentionState; //0 未关注 1 已关注  2 互相关注
    public String inviteCode;//用户邀请码
    /**
     * Despite the is prefix this is a String, read through getIsSpecial rather than a boolean isX
     * accessor.
     */
    public String isSpecial;//是否是官方用户，1表示是，0表示否，默认为0
    public String ifHaveVideo; //用户是否有视频，0没有，1有，默认0
    public String ifHaveTopic;//用户是否有话题，0没有，1有，默认0
    public String loveNum;//点赞数量
    public String videoNum;//视频数量
    public String atlasNum;//图集数量
    public String userType;//当前用户类型，0为普通用户，1是vip用户，默认为0
    /**
     * Another 0/1 code kept as text; a null here matches neither "0" nor "1".
     */
    public String hasLabelSetting;//1：已经选择过分类，0：没有选择
    /**
     * Here "0" is the enabled value, the reverse of isChannelUser, where 1 means yes; isAutoPlay
     * and isAutoPop follow the same reversed pattern.
     */
    public String ifCloseConfirm;//是否开启陌生人私信通知：0 开启 1不开启
    //私密图集数量
    public String secretNum;

    public String isAutoPlay;//是否开启自动轮播、0开启，1不开启默认不开启
    public String isAutoPop;//自动弹幕  0开启   1关闭
    /**
     * Primitive int, so an absent value reads as 0, which by its codes means not a channel user.
     */
    public int isChannelUser;//是否为频道用户 0为否 1为是


    public static class ProductBeanListBean {

    }

    /**
     * Accessors from here on only read or assign the public fields, with no trimming, parsing or
     * null checks, so direct field access and the setters have the same effect.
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
     * The lowercase u after get mirrors the field name uId exactly; JavaBeans introspection keeps
     * the property name as uId.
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
     * Concatenates all 39 fields in declaration order, quoting each String and printing isFirst
     * and isChannelUser bare; a null String shows as null between quotes, and every value appears
     * as stored.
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
