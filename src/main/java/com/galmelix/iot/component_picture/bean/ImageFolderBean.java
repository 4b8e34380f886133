/*
 * Record for one local media folder: its path, a display name cut from that path, a bucket id,
 * first-image path, snapshot Uri, image count, selection flag and its MemoryMediaInfoBean images.
 * It is Java-Serializable, and the snapshot Uri is written and read by hand as text. Setting dir
 * also sets name, so a later setName call overrides the derived name.
 */
package com.galmelix.iot.component_picture.bean;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹的bean
 *
 */
public class ImageFolderBean implements Serializable {


    public static final long serialVersionUID = 1L;
    /**
     * 当前文件夹的路径
     */
    public String dir;

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    /**
     * 文件夹id
     */
    public String bucketId;

    public Uri getmSnapUri() {
        return mSnapUri;
    }

    public void setmSnapUri(Uri mSnapUri) {
        this.mSnapUri = mSnapUri;
    }

    /**
     * Marked transient because android.net.Uri is Parcelable, not Serializable. writeObject and
     * readObject carry it as its string form instead.
     */
    public transient Uri mSnapUri;

    /**
     * Writes the default fields first, then the Uri string or null. readObject must read back in
     * this same order, or the stream is misread.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(mSnapUri == null ? null : mSnapUri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String snap = null;
        try {
            snap = (String) in.readObject();
        } catch (OptionalDataException e) {
            // Data written before the snapshot URI was stored as text carries no extra value.
        }
        // Turns the stored text back into a Uri. A null or absent value leaves mSnapUri null.
        mSnapUri = snap == null ? null : Uri.parse(snap);
    }

    public String getDir() {
        return dir;
    }

    /**
     * Replaces a null argument with "" in dir, then takes the text after the last '/' as name. For
     * "/storage/DCIM" the last slash is at index 8, giving "DCIM".
     */
    public void setDir(String dir) {
        this.dir = dir;
        if (this.dir == null) {
            this.dir = "";
        }
        //截取的是/后面的文件夹名
        int lastIndexOf = this.dir.lastIndexOf("/");
        // When the only slash is at index 0, as in "/DCIM", or there is no slash at all, no cut is
        // made and name is set to the argument as passed.
        if (lastIndexOf > 0) {
            this.name = this.dir.substring(lastIndexOf + 1);
        } else {
            this.name = dir;
        }
    }

    /**
     * 第一张图片的路径
     */
    public String firstImagePath;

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

    /**
     * 文件夹的名称
     */
    public String name;

    /**
     * 是否选中
     */
    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * 文件夹中的图片数量
     */
    public long count;

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    /**
     * 类型
     */
    public int type = 1;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    /**
     * 文件夹下的全部图片数据
     */
    public List<MemoryMediaInfoBean> images = new ArrayList<>();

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
