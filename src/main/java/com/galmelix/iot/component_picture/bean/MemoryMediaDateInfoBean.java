package com.galmelix.iot.component_picture.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one day: the date, its media and whether the whole day is selected.
 */
public class MemoryMediaDateInfoBean implements Serializable {
    public long dateTime;
    public List<MemoryMediaInfoBean> medias = new ArrayList<>();
    public boolean select;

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
