package com.galmelix.iot.component_picture.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A picture the cloud already holds from this phone: its cloud id and its localMark ("path;volume").
 * path is filled on the phone when a downloaded file is matched to the mark; it is null otherwise.
 * Serializable, so FileUtil.deepCopy can copy a list of them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalMarkInfoBean implements Serializable {
    public int id;
    public String localMark;
    public String path;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocalMark() {
        return localMark;
    }

    public void setLocalMark(String localMark) {
        this.localMark = localMark;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
