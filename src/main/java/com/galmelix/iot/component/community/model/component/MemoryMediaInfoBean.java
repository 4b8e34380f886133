package com.galmelix.iot.component.community.model.component;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

/**
 * A picture picked on the device: its local path, the uploaded url once it has one, and its size.
 * On the publish page the "add" cell is a bean whose path is "temp_add".
 */
public class MemoryMediaInfoBean extends ComponentCommunityBaseModel {

    public String path;
    public String url;
    public String width;
    public String height;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
