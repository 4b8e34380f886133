package com.galmelix.iot.component_picture.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One recommended album of the search page (a person, place or thing): its id, name and cover.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchRecommendAlbumBean {
    public int id;
    public String name;
    public String coverImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
}
