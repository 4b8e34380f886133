package com.galmelix.iot.component_picture.upload.bean;

/**
 * Progress of one file of an upload task: its local path and how far it has got.
 */
public class UploadProgress {
    public int current;
    public String path;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
