/*
 * Serializable JSON holder that pairs an album count with a list of LocationAlbumBean entries;
 * unknown properties are ignored on read and a null list is left out on write.
 */
package com.galmelix.aip.component_album.bean;

import java.io.Serializable;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class HomeLocationAlbumBean implements Serializable {
    /**
     * Stored apart from the list, so nothing here keeps it equal to the list's size.
     */
    public int albumNum;
    public List<LocationAlbumBean> memoryPhotoThingList;

    public HomeLocationAlbumBean() {
    }

    public int getAlbumNum() {
        return albumNum;
    }

    public void setAlbumNum(int albumNum) {
        this.albumNum = albumNum;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this bean.
     */
    public List<LocationAlbumBean> getMemoryPhotoThingList() {
        return memoryPhotoThingList;
    }

    public void setMemoryPhotoThingList(List<LocationAlbumBean> memoryPhotoThingList) {
        this.memoryPhotoThingList = memoryPhotoThingList;
    }

}
