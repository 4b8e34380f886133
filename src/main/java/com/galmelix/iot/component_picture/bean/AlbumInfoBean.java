/*
 * Jackson-mapped album record that also carries a selection flag. When written, null fields are
 * left out. When read, JSON keys with no matching property are skipped, so extra server fields do
 * not break parsing.
 */
package com.galmelix.iot.component_picture.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * NON_NULL drops only null references, so the int and boolean fields are always written, as 0 or
 * false when never set.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AlbumInfoBean implements Serializable {
    /**
     * 相册封面图
     */
    public String coverUrl;
    /**
     * 相册名称
     */
    public String title;
    /**
     * 相册中照片数量
     */
    public int photoNums;
    /**
     * 相册id
     */
    public int id;
    /**
     * 是否是收藏
     */
    public boolean collection;
    /**
     * 创建类型
     */
    public int createdType;

    /**
     * Starts false. Because it is public and has an isSelected getter, Jackson still writes it as
     * "selected" whenever the bean is serialized.
     */
    public boolean selected = false;//是否选中

    /**
     * 是否开启云同步
     */
    public int isCloudSync;

    @Override
    public String toString() {
        return "AlbumInfoBean{" +
                "coverUrl='" + coverUrl + '\'' +
                ", title='" + title + '\'' +
                ", photoNums=" + photoNums +
                ", id=" + id +
                ", collection=" + collection +
                ", createdType=" + createdType +
                ", isCloudSync=" + isCloudSync +
                ", selected=" + selected +
                ", isCloudSync=" + isCloudSync +
                '}';
    }

    /**
     * The getter and the public field both map to the JSON name "isCloudSync", so Jackson sees one
     * property. It is an int, so any numeric flag value passes through unchanged.
     */
    public int getIsCloudSync() {
        return isCloudSync;
    }

    public void setIsCloudSync(int isCloudSync) {
        this.isCloudSync = isCloudSync;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPhotoNums() {
        return photoNums;
    }

    public void setPhotoNums(int photoNums) {
        this.photoNums = photoNums;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public int getCreatedType() {
        return createdType;
    }

    public void setCreatedType(int createdType) {
        this.createdType = createdType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
