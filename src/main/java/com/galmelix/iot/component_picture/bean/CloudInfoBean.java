package com.galmelix.iot.component_picture.bean;

import java.io.Serializable;

/**
 * The user's cloud pictures at a glance: how many there are and the URL of the newest one.
 */
public class CloudInfoBean implements Serializable {
    public long count;
    public String url;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
