/*
 * Request body for saving media into an album: manageId picks the target and albums lists the
 * MemoryMediaInfoBean items to add; toString joins both fields and prints the list through each
 * element's own toString.
 */
package com.galmelix.iot.component_bottom_bar_logic.bean.request;

import com.galmelix.iot.component_bottom_bar_logic.bean.MemoryMediaInfoBean;

import java.util.List;

public class SaveAlbumBean {
    public int manageId;   //相簿id
    public List<MemoryMediaInfoBean> albums;

    public int getManageId() {
        return manageId;
    }

    public void setManageId(int manageId) {
        this.manageId = manageId;
    }

    public List<MemoryMediaInfoBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<MemoryMediaInfoBean> albums) {
        this.albums = albums;
    }

    @Override
    public String toString() {
        return "SaveAlbumBean{" +
                "manageId=" + manageId +
                ", albums=" + albums +
                '}';
    }
}
