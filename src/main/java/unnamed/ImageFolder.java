/*
 * Holds one folder of images for an album picker: its path, display name, bucket id, first image,
 * selection flag, type, image list and count. Java serialization is customized so the transient
 * Android Uri is written as a string after the default fields and parsed back on read. setDir
 * derives name from the path, so a caller that wants another display name must call setName after
 * setDir.
 */
package unnamed;

import android.net.Uri;

import com.galmelix.aip.component_album.http.bean.ImageItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageFolder implements Serializable {

    public static final long serialVersionUID = 1L;

    public String dir; //文件夹路径路径

    public String bucketId;
    /**
     * Transient so default serialization skips it; writeObject and readObject carry it as a string
     * instead.
     */
    public transient Uri mSnapUri;
    public String firstImagePath;//第一张图片的路径
    public String name;//文件夹名（最后一层的文件名）
    public boolean isSelected;//文件夹是否被选中
    /**
     * Every new folder starts with type 1 until setType changes it.
     */
    public int type = 1;

    public List<ImageItem> images = new ArrayList<ImageItem>();//图片列表
    public long count; //文件夹下图片的数量

    public ImageFolder() {
    }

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

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Written after the default fields, so readObject must read it in the same order. A null
        // Uri is written as null and read back as null.
        out.writeObject(mSnapUri == null ? null : mSnapUri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // A stream that holds no extra object after the default fields raises
        // OptionalDataException here, which leaves the Uri null instead of failing the whole read.
        try {
            String snap = (String) in.readObject();
            mSnapUri = snap == null ? null : Uri.parse(snap);
        } catch (OptionalDataException e) {
            mSnapUri = null;
        }
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
        // A null dir is stored as "" so the lastIndexOf call below cannot throw.
        if (this.dir == null) {
            this.dir = "";
        }
        // name becomes the last path segment, e.g. "/sdcard/DCIM/Camera" gives "Camera". With no
        // slash, or a slash only at index 0, the else branch assigns the argument itself, so a
        // null argument leaves name null while dir is "".
        int lastIndexOf = this.dir.lastIndexOf("/");
        if (lastIndexOf > 0)
            this.name = this.dir.substring(lastIndexOf + 1);
        else {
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

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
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
        return "ImageFolder{" +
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
