/*
 * Holds the two ints of a remove-from-album body, with a getter and setter for each; both are 0
 * until set.
 */
package com.galmelix.iot.component_bottom_bar_logic.bean;

import java.io.Serializable;

/**
 * Body of the remove-from-album request: the album and its category.
 */
public class RemovePictureBean implements Serializable {
    public int albumId;
    public int categoryId;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
