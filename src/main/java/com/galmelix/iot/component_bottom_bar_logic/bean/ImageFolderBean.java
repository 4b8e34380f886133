/*
 * Describes one folder of media: its bucket id, directory, display name, cover path, selection
 * state, count and the MemoryMediaInfoBean items it contains. setDir derives the display name from
 * the directory path, so calling setName afterwards overrides it. The object is Serializable and
 * exposes its fields both publicly and through accessors.
 */
package com.galmelix.iot.component_bottom_bar_logic.bean;

import android.net.Uri;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageFolderBean implements Serializable {
    public static final long serialVersionUID = 1L;
    public String bucketId;
    public Uri mSnapUri;
    public String dir;
    /**
     * 封面
     */
    public String firstImagePath;
    /**
     * 当前文件夹的名字
     */
    public String name;
    public boolean isSelected;
    public int type = 1;

    /**
     * Starts as an empty list so items can be added straight away. count is a separate field and
     * is not derived from this list.
     */
    public List<MemoryMediaInfoBean> images = new ArrayList<MemoryMediaInfoBean>();

    /**
     * 图片的数量
     */
    public long count;

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public Uri getmSnapUri() {
        return mSnapUri;
    }

    public void setmSnapUri(Uri mSnapUri) {
        this.mSnapUri = mSnapUri;
    }

    public String getDir() {
        return dir;
    }


    /**
     * Stores the path, turning null into "", then takes the text after the last slash as the name:
     * "/storage/DCIM/Camera" gives "Camera". When the last slash is at index 0 or absent, the name
     * is the argument as passed, so "/photos" stays "/photos".
     */
    public void setDir(String dir) {
        this.dir = dir;
        if (this.dir == null) {
            this.dir = "";
        }
        int lastIndexOf = this.dir.lastIndexOf("/");
        if (lastIndexOf > 0) {
            this.name = this.dir.substring(lastIndexOf + 1);
        } else {
            this.name = dir;
        }
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ImageFolderBean{" +
                "dir='" + dir + '\'' +
                ", bucketId='" + bucketId + '\'' +
                ", mSnapUri=" + mSnapUri +
                ", firstImagePath='" + firstImagePath + '\'' +
                ", name='" + name + '\'' +
                ", isSelected=" + isSelected +
                ", type=" + type +
                ", images=" + images +
                ", count=" + count +
                '}';
    }
}
