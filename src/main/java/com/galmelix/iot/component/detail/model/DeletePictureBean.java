package com.galmelix.iot.component.detail.model;

import java.io.Serializable;
import java.util.List;

/**
 * Media ids for the recycle bin requests (move in, restore, delete).
 */
public class DeletePictureBean implements Serializable {
    public List<String> mediaIds;

    public List<String> getMediaIds() {
        return mediaIds;
    }

    public void setMediaIds(List<String> mediaIds) {
        this.mediaIds = mediaIds;
    }
}
