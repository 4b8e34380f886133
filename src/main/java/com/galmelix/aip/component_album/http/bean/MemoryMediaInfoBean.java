/*
 * Holds one album media item, picture or video, as Jackson parses it from JSON: addresses, size in
 * volume, duration, creation time, list positions and flags. The DetailModelTemp members map the
 * detail view's getBean calls onto these same fields, so path, url, id, type, collected and
 * localCreated serve both uses. equals and hashCode key on volume plus a matching url or path, and
 * compareTo sorts by localCreated with the largest value first.
 */
package com.galmelix.aip.component_album.http.bean;

import android.text.TextUtils;

import com.galmelix.iot.component.detail.model.DetailModelTemp;

import java.io.Serializable;
import java.math.BigDecimal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON keys are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MemoryMediaInfoBean implements Serializable, Comparable, DetailModelTemp {
    /**
     * Kept fixed so serialized copies still load while the field layout stays compatible.
     */
    public static final long serialVersionUID = 1L;
    public String name;
    public int orginalPos;//原始位置
    public int id;
    public String url;//当前展示资源的地址 （大图、视频）
    public String path;
    /**
     * Selection state that toString shows but equals, hashCode and compareTo ignore.
     */
    public boolean isChecked = false;
    public String width = "";
    public String height = "";
    /**
     * Part of equals and the only input to hashCode, so changing it while the bean is a HashSet
     * element or HashMap key leaves it in the wrong bucket.
     */
    public long volume;
    public long duration;  //时长
    public long localCreated;
    /**
     * The same field backs getCollected, getCollect and getBeanCollected, and both setCollected
     * and setCollect write it.
     */
    public int collected;       // 是否收藏
    public String thumbUrl;       // 缩略图地址
    public String mimeType;       //媒体类型
    public int type;              //媒体类型
    public boolean isUpload;
    public int albumId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrginalPos() {
        return orginalPos;
    }

    public void setOrginalPos(int orginalPos) {
        this.orginalPos = orginalPos;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int paretnPos;
    public int childPos;


    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public String belongTo;

    public String getLocalMark() {
        return localMark;
    }

    public void setLocalMark(String localMark) {
        this.localMark = localMark;
    }

    public String localMark;

    public String getLocation() {
        return "";
    }


    public void setLocation(String location) {
        this.location = location;
    }

    public String location;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }


    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLocalCreated() {
        return localCreated;
    }

    public void setLocalCreated(long localCreated) {
        this.localCreated = localCreated;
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

    public int getParetnPos() {
        return paretnPos;
    }

    public void setParetnPos(int paretnPos) {
        this.paretnPos = paretnPos;
    }

    public int getChildPos() {
        return childPos;
    }

    public void setChildPos(int childPos) {
        this.childPos = childPos;
    }

    @Override
    public int getAlbumId() {
        return albumId;
    }

    @Override
    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }


    @Override
    public String toString() {
        // Leaves out name, orginalPos, collected, thumbUrl, mimeType, albumId, paretnPos and
        // childPos, so two beans can print alike yet differ in these.
        return "MemoryMediaInfoBean{" +
                "id=" + id +
                ", url='" + url + '\'' +
                ", path='" + path + '\'' +
                ", isChecked=" + isChecked +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", volume=" + volume +
                ", duration='" + duration + '\'' +
                ", localCreated='" + localCreated + '\'' +
                ", type=" + type +
                ", belongTo='" + belongTo + '\'' +
                ", localMark='" + localMark + '\'' +
                ", location='" + location + '\'' +
                ", isUpload=" + isUpload +
                '}';
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain MemoryMediaInfoBean.
        if (o == null || getClass() != o.getClass()) return false;

        boolean isEuqalsUrl = false;
        boolean isEqualsPath = false;
        MemoryMediaInfoBean memoryMediaInfoBean = (MemoryMediaInfoBean) o;

        // TextUtils.isEmpty treats null and the empty string alike, so a url matches only when
        // both sides have one. Example: urls both "a.jpg", paths differ and volume 1024 on both
        // gives equal; urls and paths all null gives unequal even with the same volume.
        if (!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(memoryMediaInfoBean.url) && this.url.equals(((MemoryMediaInfoBean) o).url)) {
            isEuqalsUrl = true;
        }

        if (!TextUtils.isEmpty(this.path) && !TextUtils.isEmpty(memoryMediaInfoBean.path) && this.path.equals(((MemoryMediaInfoBean) o).path)) {
            isEqualsPath = true;
        }
        // equal when url or path match and the volume is the same
        return !((!isEqualsPath && !isEuqalsUrl) || this.volume != ((MemoryMediaInfoBean) o).volume);
    }

    /**
     * Folds the high 32 bits into the low ones, as Long.hashCode does: volume 5 hashes to 5, and
     * volume 1L<<32 hashes to 1.
     */
    @Override
    public int hashCode() {
        // Equal items always share volume but may match on url or path alone, so only volume is
        // hashed.
        return (int) (this.volume ^ (this.volume >>> 32));
    }

    @Override
    public int compareTo(Object o) {
        // An argument of another type throws ClassCastException here, and null throws
        // NullPointerException once its time is read.
        MemoryMediaInfoBean item = (MemoryMediaInfoBean) o;
        // Two zero localCreated values report equal; a zero otherwise sorts after real times.
        if (getLocalCreated() == 0 && item.getLocalCreated() == 0){
            return 0;
        }
        // Compares the other item's time to this one's, the reverse of natural order, so larger
        // values come first: this 100 and item 200 give 1, placing this after item; this 200 and
        // item 100 give -1.
        return new BigDecimal(item.getLocalCreated()).compareTo(new BigDecimal(getLocalCreated())) ;
    }

    /**
     * Path and url come from separate fields here, unlike the shared-album item, which returns url
     * for both.
     */
    @Override
    public String getBeanPath() {
        return this.path;
    }

    @Override
    public String getBeanlUrl() {
        return this.url;
    }

    @Override
    public int getBeanlId() {
        return this.id;
    }

    @Override
    public int getBeanType() {
        return this.type;
    }

    @Override
    public int getBeanCollected() {
        return this.collected;
    }

    /**
     * Decimal text of localCreated, so 12345 becomes "12345".
     */
    @Override
    public String getBeanTime() {
        return String.valueOf(this.localCreated);
    }

    @Override
    public void setCollect(int collect) {
        this.collected = collect;
    }

    @Override
    public int getCollect() {
        return this.collected;
    }

    @Override
    public boolean hasDeletePermission() {
        return false;
    }

    @Override
    public void setDeletePermission(boolean hasPermission) {

    }

    @Override
    public String getBeanLocalMark() {
        return localMark;
    }

    @Override
    public Integer getZumbeaId() {
        return null;
    }

    @Override
    public void setSumbeaId(Integer zumbeaId) {

    }

    @Override
    public boolean isMineUpload() {
        return false;
    }

    @Override
    public void setIsMineUpload(boolean isMineUpload) {

    }

    @Override
    public int getAlbumManageId() {
        return 0;
    }

    @Override
    public void setAlbumManageId(int albumManageId) {

    }

    @Override
    public int getMasterId() {
        return 0;
    }

    @Override
    public void setMasterId(int masterId) {

    }


}
