package com.galmelix.iot.component_picture.bean;

import java.io.Serializable;

/**
 * Answer to an uploaded picture's info: the id the cloud gave it.
 */
public class UploadIdBean implements Serializable {
    public String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
