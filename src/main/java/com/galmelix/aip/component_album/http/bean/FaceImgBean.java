package com.galmelix.aip.component_album.http.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** One picture of a person, offered as the person's cover: its media id and image URL. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FaceImgBean implements Serializable {
    public int id;
    public String image;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
