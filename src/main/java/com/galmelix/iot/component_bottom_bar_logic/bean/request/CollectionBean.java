/*
 * Request body wrapping a list of MemoryMediaInfoBean images; toString prints the list through
 * each element's own toString.
 */
package com.galmelix.iot.component_bottom_bar_logic.bean.request;

import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;

import java.util.List;

public class CollectionBean {
    public List<MemoryMediaInfoBean> images;

    public List<MemoryMediaInfoBean> getImages() {
        return images;
    }

    public void setImages(List<MemoryMediaInfoBean> images) {
        this.images = images;
    }

    @Override
    public String toString() {
        return "CollectionBean{" +
                "images=" + images +
                '}';
    }
}
