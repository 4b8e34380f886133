/*
 * Carries a single content string with its getter and setter; it is Serializable, and content is
 * null until set.
 */
package com.galmelix.iot.component_picture.bean;

import java.io.Serializable;

/**
 * One saved search text.
 */
public class SearchLogBean implements Serializable {
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
