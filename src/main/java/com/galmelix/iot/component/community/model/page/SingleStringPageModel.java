/*
 * Holds a creation date string, a title and a web flag, each with a getter and setter that read
 * and write the public field directly.
 */
package com.galmelix.iot.component.community.model.page;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

public class SingleStringPageModel extends ComponentCommunityBaseModel {

    public String dateCreated;
    /**
     * Starts false, so a model never given a value reports false.
     */
    public boolean isWeb = false;
    public String title;

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public boolean isWeb() {
        return isWeb;
    }

    public void setWeb(boolean web) {
        isWeb = web;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
