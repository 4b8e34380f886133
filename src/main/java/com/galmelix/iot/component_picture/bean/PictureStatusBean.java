/*
 * Status record for a picture list item: four status constants, cleaning, success and completion
 * flags, an upload status and type, a path and a list of PictureSnapInfoBean entries. It has no
 * Jackson annotations and no logic beyond its accessors.
 */
package com.galmelix.iot.component_picture.bean;

import java.util.List;

/**
 * status is a plain int, and nothing checks that it holds one of the four PIC_STATUS values.
 */
public class PictureStatusBean {
    /**
     * 正常状态
     */
    public static final int PIC_STATUS_NORMAL = 0;
    /**
     * 上传中
     */
    public static final int PIC_STATUS_UPLOADING = 1;
    /**
     * 待上传
     */
    public static final int PIC_STATUS_WAITING = 2;
    /**
     * 云服务
     */
    public static final int PIC_STATUS_CLOUD = 3;
    /**
     * 是否进行过清理
     */
    public boolean hasClean;
    /**
     * 列表项的状态
     */
    public int status;
    /**
     * 图片路径
     */
    public String path;

    /**
     * success and hasComplete are separate flags with no code linking them, so each must be set on
     * its own.
     */
    public boolean success;

    public boolean hasComplete;

    /**
     * 上传状态
     */
    public int uploadStatus;
    /**
     * 上传图片类型
     */
    public String uploadType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public boolean isHasClean() {
        return hasClean;
    }

    public void setHasClean(boolean hasClean) {
        this.hasClean = hasClean;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isHasComplete() {
        return hasComplete;
    }

    public void setHasComplete(boolean hasComplete) {
        this.hasComplete = hasComplete;
    }

    public List<PictureSnapInfoBean> getPictureSnapInfoBeans() {
        return pictureSnapInfoBeans;
    }

    public void setPictureSnapInfoBeans(List<PictureSnapInfoBean> pictureSnapInfoBeans) {
        this.pictureSnapInfoBeans = pictureSnapInfoBeans;
    }

    /**
     * Stays null until setPictureSnapInfoBeans is called, because no list is created by default.
     */
    public List<PictureSnapInfoBean> pictureSnapInfoBeans;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Prints only the snapshot list and status, leaving out path, flags and upload fields.
     */
    @Override
    public String toString() {
        return "PictureStatusBean{" +
                "pictureSnapInfoBeans=" + pictureSnapInfoBeans +
                ", status=" + status +
                '}';
    }
}
