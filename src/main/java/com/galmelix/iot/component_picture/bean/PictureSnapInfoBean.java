package com.galmelix.iot.component_picture.bean;

import java.io.Serializable;

/**
 * One picture in an upload or recycle status message: its media id, local path and local mark.
 */
public class PictureSnapInfoBean implements Serializable {
    public int id;
    public String path;
    public String localMark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalMark() {
        return localMark;
    }

    public void setLocalMark(String localMark) {
        this.localMark = localMark;
    }

    @Override
    public String toString() {
        return "PictureSnapInfoBean{id=" + id + ", path='" + path + "', localMark='" + localMark + "'}";
    }
}
