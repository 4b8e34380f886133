/*
 * Jackson model for one page of dated pictures: a list of grouped media pages, a page number and a
 * list of extra media items. Nulls are left out of output and unknown input properties are
 * ignored.
 */
package com.galmelix.iot.component.detail.model;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DatePictureBean {


    public List<MemoryMediaPageInfoBean > albumGroupList;

    /**
     * This public field has no accessors, but Jackson still binds it directly. toString leaves it
     * out.
     */
    public int pageNum;

    public List<MemoryMediaInfoBean> appendList;


    /**
     * The list is returned as stored, not copied, so a caller's changes show up in this bean.
     */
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

    @Override
    public String toString() {
        return "DatePictureBean{" +
                "albumGroupList=" + albumGroupList +
                ", appendList=" + appendList +
                '}';
    }
}
