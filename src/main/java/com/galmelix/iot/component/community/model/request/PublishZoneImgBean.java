/*
 * Describes one picture in the image list of a new-zone request. All four values, width and height
 * included, are Strings, so numeric sizes must become text before they are set, and nothing here
 * checks their format.
 */
package com.galmelix.iot.component.community.model.request;

/**
 * One uploaded picture of a new zone.
 */
public class PublishZoneImgBean {

    public String url;
    public String width;
    public String height;
    public String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
