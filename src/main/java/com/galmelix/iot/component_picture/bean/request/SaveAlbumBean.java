/*
 * Parameters sent when saving items into albums: one manage id plus a list of target albums given
 * as IdBean entries.
 */
package com.galmelix.iot.component_picture.bean.request;

import com.galmelix.iot.component_picture.bean.IdBean;

import java.util.List;

/**
 * 保存到相册界面的参数
 */
public class SaveAlbumBean {

    private int manageId;
    /**
     * The setter stores the caller's list itself, so the getter returns that same list, not a
     * copy.
     */
    private List<IdBean> albums;

    public int getManageId() {
        return manageId;
    }

    public void setManageId(int manageId) {
        this.manageId = manageId;
    }

    public List<IdBean> getAlbums() {
        return albums;
    }

    public void setAlbums(List<IdBean> albums) {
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
