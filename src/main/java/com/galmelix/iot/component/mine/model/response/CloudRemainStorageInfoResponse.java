package com.galmelix.iot.component.mine.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of memory-api/memberspace/freeSpace: the bytes left in the user's cloud.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudRemainStorageInfoResponse {
    public String freeSpace;

    public String getFreeSpace() {
        return freeSpace;
    }

    public void setFreeSpace(String freeSpace) {
        this.freeSpace = freeSpace;
    }
}
