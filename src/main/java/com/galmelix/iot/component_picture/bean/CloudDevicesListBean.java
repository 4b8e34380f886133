/*
 * Jackson-mapped device entry holding an id, a mac plus a separate codeMacId, a title, and several
 * int-coded states such as bind type, status, online state and album-sync state. Each field is
 * public and mirrored by a getter and setter pair.
 */
package com.galmelix.iot.component_picture.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * NON_NULL affects only the String fields mac, title and codeMacId. Every int field is always
 * written, as 0 when unset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CloudDevicesListBean implements Serializable {

    public int id;

    /**
     * mac and codeMacId are two independent strings. Nothing here derives one from the other, so
     * each must be filled from the source data.
     */
    public String mac;

    /**
     * 设备名称
     */
    public String title;
    /**
     * 绑定类型
     */
    public int bindType;
    /**
     * 状态
     */
    public int status;
    /**
     * type, isDefault and video hold int codes whose meanings are not defined in this class, and
     * no constants for them exist here.
     */
    public int type;
    public int isDefault;

    public int video;
    /**
     * 是否在线
     */
    public int isOnline;

    /**
     * 真实 MAC
     */
    public String codeMacId;

    /**
     * 是否开启设备上的云相册同步
     */
    public int isOpenCloudSyncAlbum;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public String getCodeMacId() {
        return codeMacId;
    }

    public void setCodeMacId(String codeMacId) {
        this.codeMacId = codeMacId;
    }

    /**
     * The getter name maps to the JSON key "isOpenCloudSyncAlbum", the same as the public field,
     * so Jackson treats them as one property.
     */
    public int getIsOpenCloudSyncAlbum() {
        return isOpenCloudSyncAlbum;
    }

    public void setIsOpenCloudSyncAlbum(int isOpenCloudSyncAlbum) {
        this.isOpenCloudSyncAlbum = isOpenCloudSyncAlbum;
    }

    /**
     * Lists every field in declaration order on one line, quoting the three strings.
     */
    @Override
    public String toString() {
        return "CloudDevicesListBean{" +
                "id=" + id +
                ", mac='" + mac + '\'' +
                ", title='" + title + '\'' +
                ", bindType=" + bindType +
                ", status=" + status +
                ", type=" + type +
                ", isDefault=" + isDefault +
                ", video=" + video +
                ", isOnline=" + isOnline +
                ", codeMacId='" + codeMacId + '\'' +
                ", isOpenCloudSyncAlbum=" + isOpenCloudSyncAlbum +
                '}';
    }
}
