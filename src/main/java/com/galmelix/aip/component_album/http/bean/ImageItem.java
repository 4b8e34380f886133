/*
 * Describes one local image or video by path, size, dimensions, duration and modification time,
 * with a checked flag. Equality and hashing use only path, so items with the same path match in
 * sets or maps whatever their other fields hold. compareTo orders items by dateModified parsed as
 * a decimal number, newest first.
 */
package com.galmelix.aip.component_album.http.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/***
 * 图片实体类
 */
public class ImageItem implements Serializable, Comparable {
    public static final long serialVersionUID = 1L;

    public String path;
    public boolean isChecked = false;
    public String width = "";
    public String height = "";
    /**
     * Starts at -1 until set; width and height start as empty strings.
     */
    public long size = -1;

    public String duration;//视频时长
    public String dateModified;//本地更新的时间
    public boolean isVideo = false;


    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public ImageItem(String path) {
        this.path = path;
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
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ImageItem imageItem = (ImageItem) obj;
        return path.equals(imageItem.path);

    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }


    //compareTo方法用于将当前对象与方法的参数进行比拟
    @Override
    public int compareTo(Object obj) {
        //按修改时间降序排列

        ImageItem imageItem = (ImageItem) obj;
        // A null or empty time on either side makes the pair compare equal.
        if (TextUtils.isEmpty(imageItem.getDateModified()) || TextUtils.isEmpty(this.dateModified)) {
            return 0;
        }
        // Both time strings must be numeric, or the BigDecimal constructor throws
        // NumberFormatException.
        BigDecimal b1 = new BigDecimal(imageItem.getDateModified());
        BigDecimal b2 = new BigDecimal(this.dateModified);
        // Comparing the other item's time to this one's reverses the natural order: this at 200
        // and other at 100 gives 100 against 200, which is -1, so this item sorts first.
        return b1.compareTo(b2);
    }
}
