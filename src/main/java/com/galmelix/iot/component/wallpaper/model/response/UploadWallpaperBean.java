/*
 * Carries one uploaded wallpaper record: file, thumbnail and first-frame paths, title and
 * description, size and dimensions, uploader id, name and avatar, upload count, review status and
 * reason, type, category and a selection flag. Unknown JSON fields are ignored when it is read.
 * Every field is public and also has a getter and setter pair, so callers may use either form. The
 * setters only store what they are given and check nothing.
 */
package com.galmelix.iot.component.wallpaper.model.response;

import unnamed.BaseBean;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UploadWallpaperBean extends BaseBean {
    //图片路径
    public String image;
    //标题
    public String title;
    //文件描述内容
    public String content;
    //文件大小
    public String size;
    //用户id
    public String userNumber;
    //视频时长
    public String videoDuration;
    //分辨率
    public String resolvingPower;
    //用户头像图片路径
    public String userImage;
    //当前登录账号已上传次数
    public int uploadNum;
    //壁纸Id
    public String wallpaperId;
    //用户昵称
    public String userName;
    //审核状态
    public int examine;
    //图片的唯一id
    public long uid;
    //壁纸类型
    public int videoType;
    //壁纸的宽
    public String width;
    //壁纸的高
    public String height;
    //文件复制的类型
    public int copyType = 2;
    //缩略图地址
    public String thumbImg;
    //审核不通过原因
    public String examineReason;
    //壁纸分类
    public int classType;
    /**
     * Text label that goes with classType; nothing in this class keeps the two in step.
     */
    public String classTypeTitle;
    //视频第一帧
    public String videoImage;
    //是否选中
    public boolean isSelect = false;

    /**
     * Width, height, size and duration are held as strings, so any caller that needs numbers must
     * parse them itself.
     */
    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * copyType starts at 2, not 0, so a bean that is never set keeps 2, and so does one read from
     * JSON that lacks the field.
     */
    public int getCopyType() {
        return copyType;
    }

    public void setCopyType(int copyType) {
        this.copyType = copyType;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    /**
     * videoType is a plain int with no range check; it is stored as given.
     */
    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public String getClassTypeTitle() {
        return classTypeTitle;
    }

    public void setClassTypeTitle(String classTypeTitle) {
        this.classTypeTitle = classTypeTitle;
    }

    /**
     * The selection flag uses the boolean form isSelect and setSelect, so bean tools name the
     * property select while the field is isSelect. It starts false.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {

        return content;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {

        return size;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getUserNumber() {

        return userNumber;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public String getVideoDuration() {

        return videoDuration;
    }

    public void setResolvingPower(String resolvingPower) {
        this.resolvingPower = resolvingPower;
    }

    public String getResolvingPower() {

        return resolvingPower;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserImage() {

        return userImage;
    }

    public void setUploadNum(int uploadNum) {
        this.uploadNum = uploadNum;
    }

    public int getUploadNum() {

        return uploadNum;
    }

    public void setWallpaperId(String wallpaperId) {
        this.wallpaperId = wallpaperId;
    }

    public String getWallpaperId() {

        return wallpaperId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {

        return userName;
    }

    public void setExamine(int examine) {
        this.examine = examine;
    }

    /**
     * The review status is a plain int; examineReason is the separate text for the not-passed
     * case.
     */
    public int getExamine() {

        return examine;
    }

    /**
     * uid is a long, unlike the string wallpaperId, so values beyond the int range fit here.
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {

        return uid;
    }

    public String getExamineReason() {
        return examineReason;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public void setExamineReason(String examineReason) {
        this.examineReason = examineReason;
    }
}
