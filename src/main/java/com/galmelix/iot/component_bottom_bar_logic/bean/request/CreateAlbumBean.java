/*
 * Request body for creating an album from a category id and a title. Jackson ignores unknown
 * properties and, through NON_NULL, leaves out a null title when serializing; albumCategoryId is
 * an int, so it is always written, as 0 if never set.
 */
package com.galmelix.iot.component_bottom_bar_logic.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateAlbumBean {
    public int albumCategoryId;
    public String title;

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
