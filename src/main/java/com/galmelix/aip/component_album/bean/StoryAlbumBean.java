package com.galmelix.aip.component_album.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A story album: the pictures of one day or trip under a title, with a cover. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StoryAlbumBean implements Serializable {
    public int id;
    public String title;
    public String coverUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }
}
