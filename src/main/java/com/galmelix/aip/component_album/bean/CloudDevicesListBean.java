/*
 * Carries one cloud device record read from JSON, on top of whatever BaseResult holds. Jackson
 * skips unknown JSON properties on read. On write it drops null values, and among the fields
 * declared here only mac, title and codeMacId can be null, so the int fields are always written, 0
 * included. Every field is public and also has a getter and setter that read or assign it directly
 * with no checks, so either route changes the same state.
 */
package com.galmelix.aip.component_album.bean;

import com.galmelix.aip.component_album.http.BaseResult;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CloudDevicesListBean extends BaseResult {

    /**
     * id : 云id
     * mac : 设备mac
     * title : 设备标题
     * bindType : 设备绑定情况
     * codeMacId : 球台codeMacId
     * isDefault : 默认状况，0.否，1.是
     * status : 1  (1-使用(包含了启用和默认)，2-未使用)
     * type : 1  (球台类型为this.deviceType)
     * video : 视频权限，0.否，1.是
     * isOpenCloudSyncAlbum : 云宝（X9及更多）是否开启了自动同步云图集功能,0否,1是
     */
    public int id;
    public String mac;
    public String title;
    public int bindType;
    /**
     * Only 1 and 2 are documented; as a primitive, a record without status deserializes as 0,
     * which is neither code.
     */
    public int status;
    public int type;
    public int isDefault;
    public int video;
    public int isOnline;//是否在线,0否 1是
    public String codeMacId;//球台codeMacId
    /**
     * A three-way code, not a flag: a non-zero test would treat 2 like 1, so a check for the
     * synced case must compare with 1.
     */
    public int isOpenCloudSyncAlbum;//为1时表示此设备是云宝（X9及更多）,并且开启了自动同步云图集,为2时表示此设备是云宝（X9及更多）,但没有开启自动同步云图集 为0时表示不是是云宝

    /**
     * Each accessor below only returns or assigns its field, with no range or null checks.
     */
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

    public int getIsOpenCloudSyncAlbum() {
        return isOpenCloudSyncAlbum;
    }

    public void setIsOpenCloudSyncAlbum(int isOpenCloudSyncAlbum) {
        this.isOpenCloudSyncAlbum = isOpenCloudSyncAlbum;
    }

    @Override
    public String toString() {
        // Builds a debug string from every field declared here, in declaration order, quoting only
        // the three String fields; a null String prints as null inside the quotes. Nothing from
        // BaseResult is included, since super.toString() is not called.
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
