package com.galmelix.iot.component.detail.model;

/**
 * Number of media in the recycle bin.
 */
public class ReeBean {
    public int mediaCount;

    public int getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(int mediaCount) {
        this.mediaCount = mediaCount;
    }
}
