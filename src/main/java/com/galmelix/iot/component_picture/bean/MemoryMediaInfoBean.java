/*
 * Represents one photo or video item, found by a local path or a remote url. It maps from JSON, is
 * Java-Serializable and implements DetailModelTemp by returning its own fields. getName fills name
 * from path or url the first time name is empty. getLocation re-reads coordinates from the file on
 * each call while a path is set. equals, hashCode and compareTo let lists be deduplicated and
 * sorted newest first by localCreated.
 */
package com.galmelix.iot.component_picture.bean;

import android.text.TextUtils;

import com.galmelix.iot.component.detail.model.DetailModelTemp;

import java.io.Serializable;
import java.math.BigDecimal;

import unnamed.FileUtil;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import unnamed.MimeTypes;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MemoryMediaInfoBean implements Serializable, Comparable, DetailModelTemp {
    public static final long serialVersionUID = 1L;

    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_UPLOAD = 2;

    /**
     * 缩略图url
     */
    public String thumbUrl;

    /**
     * 名称
     */
    public String name;

    /**
     * 图片mimeType的类型
     */
    public String mimeType;

    public int id;
    public String url;
    public String path;
    public boolean isChecked = false;

    /**
     * width and height start as "" rather than null and are strings, so callers must parse them
     * before doing any arithmetic.
     */
    public String width = "";
    public String height = "";

    /**
     * volume is the only input to hashCode and a required match in equals. Changing it while the
     * bean sits in a HashSet or HashMap leaves the entry unreachable.
     */
    public long volume;

    public String taskType;

    public int status;
    public int curStatus;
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
     * 图片名称
     */
    public String getName() {
        // A name already set is returned as is. Otherwise one is derived from path, or from url
        // when path is empty, and stored in name so later calls skip the work.
        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        String fullPath = this.path;
        if (TextUtils.isEmpty(fullPath)) {
            fullPath = this.url;
        }

        if (TextUtils.isEmpty(fullPath)) {
            return "";
        }
        // Takes the text between the last '/' and the last '.'. "/DCIM/Camera/IMG_01.jpg" gives
        // "IMG_01". In "/dir.v2/file" the dot (index 4) comes before the slash (index 7), so the
        // whole string is used.
        try {
            int startIndex = fullPath.lastIndexOf("/");
            int endIndex = fullPath.lastIndexOf(".");
            if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
                name = fullPath.substring(startIndex + 1, endIndex);
            } else {
                name = fullPath;
            }
        } catch (Exception e) {
            name = fullPath;
        }
        return name;
    }

    public int collected;
    /**
     * 用户来源标识
     */
    public int isShareAlbum;

    /**
     * 上传状态
     */
    public int uploadStatus;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsShareAlbum() {
        return isShareAlbum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    /**
     * 类型
     */
    public int type;
    /**
     * 图片来源
     */
    public String belongTo;
    public String localMark;

    public long localCreated;

    /**
     * 位置，‘经度,纬度’形式
     */
    public String location;

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    /**
     * 数据生成更新方式
     */
    public int transType;

    /**
     * 任务时间
     */
    public long taskTime;

    public long getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(long taskTime) {
        this.taskTime = taskTime;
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
        // Runs on every call while path is non-empty and overwrites location, replacing any value
        // from JSON or setLocation. JPEG and video files are read through FileUtil, and any other
        // type gets "0.0,0.0". Only with an empty path is the stored value returned.
        if (!TextUtils.isEmpty(path)) {
            if (MimeTypes.isJPEG(mimeType)) {
                location = FileUtil.readJpegLocation(path);
            } else if(MimeTypes.isVideo(mimeType)) {
                location = FileUtil.readVideoLocation(path);
            } else {
                location = "0.0,0.0";
            }
        }
        return location;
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
    /**
     * 持续时间
     */
    public long duration;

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

    public int orginalPos;



    /**
     * 所在父节点索引
     */
    public int paretnPos;

    /**
     * 所在节点中索引
     */
    public int childPos;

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
    public String toString() {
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


    /**
     * Two beans are equal when they share the same non-empty path, or the same non-empty url, and
     * also the same volume. Path "/a.jpg" with volume 500 on both, but urls "x" and "y", still
     * compares equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MemoryMediaInfoBean bean = (MemoryMediaInfoBean) o;
        boolean same = true;
        boolean isSameUrl = !TextUtils.isEmpty(url) && !TextUtils.isEmpty(((MemoryMediaInfoBean) o).url) && url.equals(((MemoryMediaInfoBean) o).url);
        boolean isSamePath = !TextUtils.isEmpty(path) && !TextUtils.isEmpty(((MemoryMediaInfoBean) o).path) && path.equals(((MemoryMediaInfoBean) o).path);
        // Null or empty strings never match, so two distinct beans with neither path nor url are
        // unequal even when every other field agrees.
        if (isSamePath || isSameUrl) {
            if (volume == ((MemoryMediaInfoBean) o).volume) {
                same = true;
            } else {
                same = false;
            }
        } else {
            same = false;
        }
        return same;
    }

    /**
     * Hashes volume only, since beans matched by either path or url must share a hash code.
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit volume into 32 bits by XORing its high and low halves, as Long.hashCode
        // does. Equal beans always share a volume, so they always share this hash.
        return (int) (volume ^ (volume >>> 32));
    }

    /**
     * Orders by localCreated, largest first. With this at 100 and the other at 200,
     * BigDecimal(200).compareTo(100) is positive, so this sorts after the other. An argument of
     * another type throws ClassCastException from the cast.
     */
    @Override
    public int compareTo(Object o) {
        MemoryMediaInfoBean bean = (MemoryMediaInfoBean) o;
        // Equal localCreated values tie; a zero localCreated sorts after any later time.
        if (localCreated == bean.getLocalCreated()) {
            return 0;
        }
        // BigDecimal compares the two longs exactly, with no subtraction that could overflow. The
        // result is the same as Long.compare with its arguments swapped.
        BigDecimal bigb = new BigDecimal(bean.getLocalCreated());
        BigDecimal biga = new BigDecimal(localCreated);
        return bigb.compareTo(biga);
    }

    public int getOrginalPos() {
        return orginalPos;
    }

    public void setOrginalPos(int orginalPos) {
        this.orginalPos = orginalPos;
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

    /**
     * Returns localCreated as decimal text, so 1234 becomes "1234".
     */
    @Override
    public String getBeanTime() {
        return String.valueOf(this.localCreated);
    }

    @Override
    public void setCollect(int collect) {
        this.collected = collect;
    }

    /**
     * Returns 0 whatever collected holds. The stored value is read through getBeanCollected and
     * written through setCollect.
     */
    @Override
    public int getCollect() {
        return 0;
    }

    /**
     * Delete permission is fixed at false, and setDeletePermission stores nothing, so the value
     * cannot be changed on this type.
     */
    @Override
    public boolean hasDeletePermission() {
        return false;
    }

    @Override
    public void setDeletePermission(boolean hasDeletePermission) {

    }

    @Override
    public String getBeanLocalMark() {
        return localMark;
    }

    /**
     * The remaining DetailModelTemp members return null, false or 0, and their setters store
     * nothing, so values passed to them are not kept on this bean.
     */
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
    public void setIsMineUpload(boolean mineUpload) {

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

    @Override
    public int getAlbumId() {
        return 0;
    }

    @Override
    public void setAlbumId(int albumId) {

    }

}
