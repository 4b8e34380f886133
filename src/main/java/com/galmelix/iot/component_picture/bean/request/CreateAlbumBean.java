/*
 * Request body for creating an album from a category id and a title; a null title is left out when
 * written as JSON, and unknown keys are skipped on reading.
 */
package com.galmelix.iot.component_picture.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateAlbumBean  {

    /**
     * Primitive int, so NON_NULL never drops it; it is written as 0 when never set.
     */
    private int albumCategoryId;
    private String title;

    public int getAlbumCategoryId() {
        return albumCategoryId;
    }

    public void setAlbumCategoryId(int albumCategoryId) {
        this.albumCategoryId = albumCategoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "CreateAlbumBean{" +
                "albumCategoryId=" + albumCategoryId +
                ", title='" + title + '\'' +
                '}';
    }
}
