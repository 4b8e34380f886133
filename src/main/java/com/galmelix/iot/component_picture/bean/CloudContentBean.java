/*
 * Jackson-mapped holder that groups device, user, album and media identifiers with a list of
 * AlbumInfoBean entries. Every field is public and mirrored by a getter and setter, so either form
 * reads the same value.
 */
package com.galmelix.iot.component_picture.bean;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * With NON_NULL, the String fields and the list disappear from the JSON when null. deviceId and
 * userId are ints and are always written, as 0 when unset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CloudContentBean {

    public int deviceId;// 设备id

    /**
     * albumIds, mediaIds and macs are each held as one string rather than a list. Nothing in this
     * class splits or joins them.
     */
    public String albumIds; //相册ids

    public int userId; // 用户userId

    public String mediaIds; //图片ids

    public String macs;// 设备(的)mac

    public String mac;// 设备mac

    /**
     * Each entry uses the full AlbumInfoBean JSON shape, including its selected flag.
     */
    public List<AlbumInfoBean> albumManageBeans;


    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getAlbumIds() {
        return albumIds;
    }

    public void setAlbumIds(String albumIds) {
        this.albumIds = albumIds;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getMediaIds() {
        return mediaIds;
    }

    public void setMediaIds(String mediaIds) {
        this.mediaIds = mediaIds;
    }

    public String getMacs() {
        return macs;
    }

    public void setMacs(String macs) {
        this.macs = macs;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public List<AlbumInfoBean> getAlbumManageBeans() {
        return albumManageBeans;
    }

    public void setAlbumManageBeans(List<AlbumInfoBean> albumManageBeans) {
        this.albumManageBeans = albumManageBeans;
    }


}
