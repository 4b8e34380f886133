/*
 * Carries a page of date-grouped media: albumGroupList of page beans, an appendList of single
 * media beans and a pageNum, with accessors for both lists.
 */
package com.galmelix.aip.component_album.http.bean;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DatePictureBean {

    public List<MemoryMediaPageInfoBean> albumGroupList;

    public List<MemoryMediaInfoBean> appendList;
    public int pageNum;

    public List<MemoryMediaPageInfoBean> getAlbumGroupList() {
        return albumGroupList;
    }

    public void setAlbumGroupList(List<MemoryMediaPageInfoBean> albumGroupList) {
        this.albumGroupList = albumGroupList;
    }

    public List<MemoryMediaInfoBean> getAppendList() {
        return appendList;
    }

    public void setAppendList(List<MemoryMediaInfoBean> appendList) {
        this.appendList = appendList;
    }

    /**
     * Leaves pageNum out of the printed form, so two beans that differ only in page print alike.
     */
    @Override
    public String toString() {
        return "DatePictureBean{" +
                "albumGroupList=" + albumGroupList +
                ", appendList=" + appendList +
                '}';
    }
}
