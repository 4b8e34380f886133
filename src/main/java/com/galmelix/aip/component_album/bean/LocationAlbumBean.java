/*
 * Holds one place album as plain public fields that Jackson fills from JSON, skipping unknown
 * keys. A key missing from the JSON leaves its number field at 0 and its string at null. Only the
 * selection flag has a setter.
 */
package com.galmelix.aip.component_album.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** A place album: the place's name, its point, its cover and how many pictures were taken there. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocationAlbumBean implements Serializable {
    public int id;
    public String name;
    public String coverImage;
    /**
     * Latitude and longitude are read back as they were received, with no range check; an absent
     * point reads as 0, 0.
     */
    public double latitude;
    public double longitude;
    public int photoNums;
    /**
     * The one field changed after loading, through setSelected.
     */
    public boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getPhotoNums() {
        return photoNums;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
