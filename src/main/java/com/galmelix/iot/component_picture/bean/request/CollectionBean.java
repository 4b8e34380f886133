/*
 * Request body wrapping a single images list of MemoryMediaInfoBean.
 */
package com.galmelix.iot.component_picture.bean.request;

import com.galmelix.iot.component_picture.bean.MemoryMediaInfoBean;

import java.util.List;

public class CollectionBean {

    /**
     * Null until setImages is called; toString then prints it as null.
     */
    private List<MemoryMediaInfoBean> images;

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
