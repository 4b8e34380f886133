package com.galmelix.iot.component_bottom_bar_logic.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The media of one day of the cloud list, as the bottom bar marks them (CollectionHelper).
 */
public class MemoryMediaDateInfoBean implements Serializable {
    public long dateTime;
    public List<MemoryMediaInfoBean> medias = new ArrayList<>();

    public List<MemoryMediaInfoBean> getMedias() {
        return medias;
    }
}
