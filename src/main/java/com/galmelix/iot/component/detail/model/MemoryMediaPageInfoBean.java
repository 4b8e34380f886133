/*
 * Plain holder for a date and the media items listed under it. toString prints both, and a null
 * date or list prints as the word null.
 */
package com.galmelix.iot.component.detail.model;

import java.util.List;

/**
 * One date group of a media page.
 */
public class MemoryMediaPageInfoBean {
    public String date;
    public List<MemoryMediaInfoBean> medias;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<MemoryMediaInfoBean> getMedias() {
        return medias;
    }

    public void setMedias(List<MemoryMediaInfoBean> medias) {
        this.medias = medias;
    }

    @Override
    public String toString() {
        return "MemoryMediaPageInfoBean{date='" + date + "', medias=" + medias + '}';
    }
}
