package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One date group of an album's pictures as the server pages them: the day, its time in
 * milliseconds, the pictures, and whether the whole group is selected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MemoryMediaPageInfoBean implements Serializable {
    public String date;
    public long dateTime;
    public List<MemoryMediaInfoBean> medias = new ArrayList<>();
    public boolean select;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public List<MemoryMediaInfoBean> getMedias() {
        return medias;
    }

    public void setMedias(List<MemoryMediaInfoBean> medias) {
        this.medias = medias;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
