/*
 * Serializable record of a local image or video: path, checked state, dimensions as strings, size,
 * duration and modification date. Identity comes from the path alone, and natural ordering sorts
 * by the numeric value of dateModified.
 */
package com.galmelix.iot.component.detail.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class ImageItem implements Serializable,Comparable {

    public static final long serialVersionUID = 1L;

    public String path;
    /**
     * Not part of equals or hashCode, so toggling it leaves set and map membership unchanged.
     */
    public boolean isChecked = false;
    public String width = "";
    public String height = "";
    /**
     * Starts at -1 until a size is assigned.
     */
    public long size = -1;
    public String duration;
    public String dateModified;
    public boolean isVideo = false;

    public ImageItem(String path){
        this.path = path;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getDateModified() {
        return dateModified;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "ImageItem{" +
                "path='" + path + '\'' +
                ", isChecked=" + isChecked +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", size=" + size +
                ", duration='" + duration + '\'' +
                ", dateModified='" + dateModified + '\'' +
                ", isVideo=" + isVideo +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ImageItem imageItem = (ImageItem) o;

        // Equality depends only on path. Two items with the same path but different flags or sizes
        // compare equal, which matches hashCode below.
        return path.equals(imageItem.path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public int compareTo(final Object another) {
        ImageItem temp = (ImageItem) another;
        // If either date is empty, the items are reported as equal, so such items keep no defined
        // order against the rest.
        if (TextUtils.isEmpty(temp.getDateModified()) || TextUtils.isEmpty(this.getDateModified())) {
            return 0;
        }
        // Each date is parsed as a BigDecimal, so a string of any length that holds a valid number
        // compares by value. A non-numeric string makes the constructor throw
        // NumberFormatException.
        BigDecimal an = new BigDecimal(temp.getDateModified());
        BigDecimal anCurrent = new BigDecimal(this.getDateModified());


        // The other item is compared against this one, which reverses the order. For this="100"
        // and other="200", the result is 1, so this item sorts after the other and larger dates
        // come first.
        return an.compareTo(anCurrent);
    }


}
