/*
 * Holds the two strings as public mutable fields with plain accessors. Nothing trims or checks
 * them, so null or empty values stay as given.
 */
package com.galmelix.iot.component.community.model.page;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

/**
 * Title and text typed on the publish page.
 */
public class PublishTitleAndContentModel extends ComponentCommunityBaseModel {

    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
