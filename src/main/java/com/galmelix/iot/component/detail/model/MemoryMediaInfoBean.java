/*
 * Serializable media record used for both uploads and downloads, fed by Jackson (unknown fields
 * ignored) and exposed to detail views through DetailModelTemp. It holds remote URL, local path,
 * size, duration, dimensions, transfer state and list positions. The display name is derived from
 * the path or URL on demand and cached. Equality combines file size with a matching URL or path.
 * Many DetailModelTemp members are fixed values or no-ops here.
 */
package com.galmelix.iot.component.detail.model;

import android.text.TextUtils;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MemoryMediaInfoBean implements Serializable, DetailModelTemp {


    public static final long serialVersionUID = 1L;
    /**
     * Values for the type field: 1 marks a download and 2 an upload.
     */
    public static final int TYPE_DOWNLOAD = 1;//下载
    public static final int TYPE_UPLOAD = 2;//上传
    public int id;
    public boolean isChecked = false;
    public String url;
    public String path;
    public String mimeType;
    public String belongTo;
    public int uploadStatus;


    public String name;
    public int transType;
    public int status;
    public int collected;
    public long localCreated;
    public long volume;
    public long duration;
    public String width = "";
    public String height = "";

    /**
     * Positions of this item in a grouped list: parent group, child within the group, and original
     * index.
     */
    public int paretnPos;
    public int childPos;
    public int orginalPos;
    public int curStatus;
    public boolean isSelect;
    public String localMark;
    public String taskType;
    public int type;   //下载/上传
    public String thumbUrl;
    public String location;


    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public int getCurStatus() {
        return curStatus;
    }

    public void setCurStatus(int curStatus) {
        this.curStatus = curStatus;
    }

    /**
     * A stored name wins. Otherwise the name is derived from path, falling back to url, and
     * written into the field, so later path changes no longer affect it.
     */
    public String getName() {
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            String path = this.path;
            if (TextUtils.isEmpty(path)) {
                path = this.url;
            }

            if (TextUtils.isEmpty(path)) {
                return "";
            }

            int firstIndex = path.lastIndexOf("/");
            int secondIndex = path.lastIndexOf(".");
            try {
                // If there is no slash or dot, or the last dot comes before the last slash, the
                // whole string becomes the name. For "/a/b.c/file", the slash is at 6 and the dot
                // at 4, so the full path is kept.
                if (firstIndex == -1 || secondIndex == -1 || secondIndex <= firstIndex) {
                    name = path;
                    return this.name;
                }

                // This takes the text between the last slash and the last dot. For "/x/photo.jpg",
                // the slash is at 2 and the dot at 8, which gives "photo".
                name = path.substring(firstIndex + 1, secondIndex);
                return this.name;
            } catch (Exception ex) {
                name = path;
                return this.name;
            }

        }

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

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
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

    public void setBelongTo(String belongUserId) {
        this.belongTo = belongUserId;
    }

    public String getLocalMark() {
        return localMark;
    }

    public void setLocalMark(String localMark) {
        this.localMark = localMark;
    }

    public void setLocation(String location) {
        this.location = location;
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


    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Despite its name, this assigns isSelect exactly as setSelect does and returns nothing.
     */
    public void getSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSelect() {
        return isSelect;
    }

    @Override
    public String toString() {
        // name, status, collected and the list positions are left out of the printed form.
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

        MemoryMediaInfoBean mediaBean = (MemoryMediaInfoBean) o;

        boolean urlB, pathB;


        // A URL match counts only when both URLs are non-empty and equal. The path match below
        // follows the same rule.
        urlB = !TextUtils.isEmpty(url) && !TextUtils.isEmpty(mediaBean.url) && url.equals(mediaBean.url);

        pathB = !TextUtils.isEmpty(path) && !TextUtils.isEmpty(mediaBean.path) && path.equals(mediaBean.path);


        // Items are equal when their volumes match and at least one of URL or path matches. For
        // example, the same url with volume 10 versus 11 is not equal. A different url but an
        // equal non-empty path with the same volume is equal.
        return !(!pathB && !urlB || volume != ((MemoryMediaInfoBean) o).volume);

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit volume into an int, the same mixing Long.hashCode uses. Because equal
        // items always share a volume, they also share this hash.
        return (int) (volume ^ (volume >>> 32));
    }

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

    @Override
    public String getBeanTime() {
        // Returns the creation time as a decimal string, for example 0 becomes "0".
        return String.valueOf(this.localCreated);
    }

    @Override
    public void setCollect(int collect) {
        this.collected = collect;
    }

    @Override
    public int getCollect() {
        // Always 0. The value stored by setCollect is read back through getBeanCollected or
        // getCollected.
        return 0;
    }

    /**
     * Delete permission, the own-upload flag, album ids and master id hold no state here. Their
     * getters return false, null or 0, and their setters discard the argument.
     */
    @Override
    public boolean hasDeletePermission() {
        return false;
    }

    @Override
    public void setDeletePermission(boolean flag) {

    }

    @Override
    public String getBeanLocalMark() {
        return this.localMark;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }
}
