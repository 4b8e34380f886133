package com.galmelix.iot.component_picture.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An album category of the cloud (e.g. the personal albums): its id and title.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlbumClassBean {
    public int id;
    public String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
