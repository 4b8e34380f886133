/*
 * Describes one media item for the shared detail model: its url, local path, size, mime type and
 * kind sit beside selection and position state. Of the DetailModelTemp members, only getBeanPath,
 * getBeanlUrl and getBeanType read fields here. Every other member returns a constant or ignores
 * its argument, so album, collection and permission data never pass through this class.
 */
package com.galmelix.iot.component.wallpaper.model.component;

import com.galmelix.iot.component.detail.model.DetailModelTemp;

public class MemoryMediaInfoBean implements DetailModelTemp {

    public static final long serialVersionUID = 1L;
    public int id;
    public String url;
    //本地绝对路径
    public String path;
    //本地上次编辑上传创建时间
    public String localCreated;
    public String location;
    public String localMark;//备份文件名
    public String duration;
    public String mimeType;

    /**
     * Width and height are text and start as empty strings, not null.
     */
    public String width = "";
    public String height = "";
    /**
     * Holds -1 until setVolume is called.
     */
    public long volume = -1;
    /**
     * Selection flag; false until set.
     */
    public boolean isChecked = false;
    /**
     * These three positions are independent ints that default to 0, and nothing here keeps them
     * consistent with each other.
     */
    public int childPos;
    public int paretnPos;
    public int orginalPos;

    //是否是临时添加的项目
    public boolean isTemp;
    public String belongTo;
    public boolean isUpload;

    /**
     * Returned unchanged by getBeanType.
     */
    public int type;

    public int getOrginalPos() {
        return orginalPos;
    }

    public void setOrginalPos(int orginalPos) {
        this.orginalPos = orginalPos;
    }

    public boolean isTemp() {
        return isTemp;
    }

    public void setTemp(boolean temp) {
        isTemp = temp;
    }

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public long getVolume() {
        return volume;
    }

    public void setVolume(long volume) {
        this.volume = volume;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLocalCreated() {
        return localCreated;
    }

    public void setLocalCreated(String localCreated) {
        this.localCreated = localCreated;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public String getLocalMark() {
        return localMark;
    }

    public void setLocalMark(String localMark) {
        this.localMark = localMark;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setUpload(boolean upload) {
        isUpload = upload;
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

    /**
     * The bean accessors go through the getters, so a subclass that overrides getPath, getUrl or
     * getType changes these results too.
     */
    @Override
    public String getBeanPath() {
        return this.getPath();
    }

    @Override
    public String getBeanlUrl() {
        return this.getUrl();
    }

    /**
     * Reports 0 whatever the id field holds.
     */
    @Override
    public int getBeanlId() {
        return 0;
    }

    @Override
    public int getBeanType() {
        return this.getType();
    }

    /**
     * Discards the value, and getBeanCollected keeps returning 0.
     */
    @Override
    public void setCollect(int collect) {

    }

    @Override
    public int getBeanCollected() {
        return 0;
    }

    /**
     * Returns null even when the localMark field is set; that value stays reachable through
     * getLocalMark.
     */
    @Override
    public String getBeanLocalMark() {
        return null;
    }

    /**
     * No time is reported here; the localCreated field is not read.
     */
    @Override
    public String getBeanTime() {
        return null;
    }

    /**
     * A wallpaper picture belongs to no album and carries no permissions: the remaining
     * DetailModelTemp members read as 0, false or null and store nothing.
     */
    @Override
    public int getCollect() {
        return 0;
    }

    @Override
    public boolean hasDeletePermission() {
        return false;
    }

    @Override
    public void setDeletePermission(boolean flag) {
    }

    @Override
    public Integer getZumbeaId() {
        return null;
    }

    @Override
    public void setSumbeaId(Integer id) {
    }

    @Override
    public boolean isMineUpload() {
        return false;
    }

    @Override
    public void setIsMineUpload(boolean flag) {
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
    public void setMasterId(int zumbeaId) {
    }

    @Override
    public int getAlbumId() {
        return 0;
    }

    @Override
    public void setAlbumId(int id) {
    }
}
