/*
 * Pairs a list of AlbumInfoBean entries with one select flag that covers the list as a whole,
 * separate from each entry's own selected flag.
 */
package com.galmelix.iot.component_picture.bean;

import java.util.List;

public class ListSelectBean {
    public List<AlbumInfoBean> mLists;
    public boolean isSelect;

    public List<AlbumInfoBean> getmLists() {
        return mLists;
    }

    public void setmLists(List<AlbumInfoBean> mLists) {
        this.mLists = mLists;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
