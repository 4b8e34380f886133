package com.galmelix.iot.component.community.model.component;

/**
 * Progress part of an upload reply: files done of all files, and the file just uploaded.
 */
public class UploadProgressBean {

    public Integer current;
    public Integer total;
    public String path;
    public String url;

    public String getUrl() {
        return url;
    }
}
