/*
 * Jackson-mapped result with two lists: date groups of MemoryMediaDateInfoBean and a flat
 * appendList of MemoryMediaInfoBean. Its fields match CloudPictureBean, so the same JSON parses
 * into either.
 */
package com.galmelix.iot.component_picture.bean;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CloudDevicesBean {
    /**
     * Either list stays null when its key is absent from the JSON, and NON_NULL leaves it out
     * again on writing. Callers must check for null before iterating.
     */
    public List<MemoryMediaDateInfoBean> albumGroupList;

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
