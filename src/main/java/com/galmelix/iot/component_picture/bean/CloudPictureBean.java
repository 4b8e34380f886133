/*
 * Jackson-mapped media result with date-grouped MemoryMediaDateInfoBean entries and a separate
 * flat appendList of MemoryMediaInfoBean. It has the same fields as CloudDevicesBean, so the same
 * JSON parses into either.
 */
package com.galmelix.iot.component_picture.bean;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * 照片
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CloudPictureBean {
    public List<MemoryMediaDateInfoBean> albumGroupList;

    /**
     * appendList is kept apart from albumGroupList. This class does not merge, sort or copy either
     * list.
     */
    public List<MemoryMediaInfoBean> appendList;

    public List<MemoryMediaDateInfoBean> getAlbumGroupList() {
        return albumGroupList;
    }

    public void setAlbumGroupList(List<MemoryMediaDateInfoBean> albumGroupList) {
        this.albumGroupList = albumGroupList;
    }

    public List<MemoryMediaInfoBean> getAppendList() {
        return appendList;
    }

    public void setAppendList(List<MemoryMediaInfoBean> appendList) {
        this.appendList = appendList;
    }

    @Override
    public String toString() {
        return "CloudPictureBean{" +
                "albumGroupList=" + albumGroupList +
                ", appendList=" + appendList +
                '}';
    }
}
