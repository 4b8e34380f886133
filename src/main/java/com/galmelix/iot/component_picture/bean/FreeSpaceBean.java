package com.galmelix.iot.component_picture.bean;

import java.io.Serializable;

/**
 * Free cloud space of the user, in bytes.
 */
public class FreeSpaceBean implements Serializable {
    public long freeSpace;

    public long getFreeSpace() {
        return freeSpace;
    }

    public void setFreeSpace(long freeSpace) {
        this.freeSpace = freeSpace;
    }
}
