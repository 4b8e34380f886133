/*
 * Describes one media item with its size, dimensions, timestamps, flags and position indices, and
 * is read from JSON with unknown properties ignored. Two items are equal when they share a
 * non-empty path or a non-empty url and have the same volume, and the hash uses volume alone to
 * stay consistent with that rule. Sorting orders items by localCreated from newest to oldest. For
 * JPEG files with a path, getLocation reads GPS coordinates from EXIF through getPictureLocation
 * and score2dimensionality.
 */
package com.galmelix.iot.component_bottom_bar_logic.bean;

import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MemoryMediaInfoBean implements Serializable,Comparable {

    public static final long serialVersionUID = 1L;
    public int id;
    public String url;
    public String path;
    public boolean isChecked = false;
    public String mimeType;
    /**
     * Width and height are kept as strings and start empty rather than null.
     */
    public String width = "";
    public String height = "";
    public long volume;
    public long duration;
    public long localCreated;
    public int type;
    public String belongTo;
    public String localMark;
    public String location;
    public boolean isUpload;
    public int collected;
    public String thumbUrl;

    public int albumId;
    /**
     * 在数据源中位置
     */
    public int paretnPos;
    /**
     * 相册子pos
     */
    public int childPos;
    /**
     * 顺序标识
     */
    public int orginalPos;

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

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    /**
     * When a path is present and the MIME type ends in "jpeg", the location is re-read from the
     * file on every call and overwrites the stored value, even one given to setLocation. Otherwise
     * the stored value is returned as is.
     */
    public String getLocation() {
        if (!TextUtils.isEmpty(path) && isJPEG(mimeType)) {
            location = getPictureLocation(path);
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
                ", isUpload=" + isUpload +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        boolean urlB = false;
        boolean pathB = false;
        MemoryMediaInfoBean bean = (MemoryMediaInfoBean) o;
        // A field matches only when both sides have it non-empty and equal, so two items with null
        // paths do not match on path. Example: the same path "/a.jpg", urls null and "u", and
        // volume 10 on both gives true; the same path with volumes 10 and 11 gives false.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(bean.url) && url.equals(bean.url)) {
            urlB = true;
        }
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(bean.path) && path.equals(bean.path)) {
            pathB = true;
        }
        return ((pathB || urlB) && volume == ((MemoryMediaInfoBean) o).volume);
    }

    @Override
    public int hashCode() {
        // Uses volume only, since equal items may match on path alone or on url alone.
        return (int) (volume ^ (volume >>> 32));
    }

    @Override
    public int compareTo(Object o) {
        MemoryMediaInfoBean mediaInfoBean = (MemoryMediaInfoBean) o;
        // Items with the same localCreated compare equal.
        if (localCreated == mediaInfoBean.getLocalCreated()) {
            return 0;
        }
        // Compares the other item's timestamp against this one's, so a larger localCreated sorts
        // first. With this=100 and other=200 the result is 1, which places this after other.
        BigDecimal money = new BigDecimal(mediaInfoBean.getLocalCreated());
        BigDecimal selfMoney = new BigDecimal(localCreated);
        return money.compareTo(selfMoney);
    }

    /**
     * 用于判断是否为jpeg图片
     */
    public static boolean isJPEG(String mineType) {
        if (mineType == null) {
            return false;
        }
        // "image/jpeg" returns true; null returns false.
        return mineType.endsWith("jpeg");
    }

    public static String getPictureLocation(String path) {

        try {
            // ExifInterface reads the file at path. On an IOException, the stack trace is printed
            // and the method returns null.
            ExifInterface exifInterface = new ExifInterface(path);
            String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE); // 取得纬度
            String longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE); // 取得经度
            double lat = score2dimensionality(latitude);
            double log = score2dimensionality(longitude);
            // EXIF stores unsigned coordinates with separate N/S and E/W reference tags, so south
            // latitudes and west longitudes are negated here. Missing GPS tags give 0 from
            // score2dimensionality, so the result is "0.0,0.0".
            if ("S".equals(exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF))) {
                lat = -lat;
            }
            if ("W".equals(exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF))) {
                log = -log;
            }
            return lat + "," + log;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Converts an EXIF rational triple of degrees, minutes and seconds into decimal degrees by
     * dividing each numerator by its denominator and the i-th part by 60^i. Example:
     * "30/1,15/1,3000/100" gives 30 + 15/60 + 30/3600 = 30.258333. A null string returns 0.
     */
    public static double score2dimensionality(String string) {
        double result = 0;
        if (string == null) return result;
        String[] single = string.split(",");
        for (int i = 0; i < single.length; i++) {
            String[] div = single[i].split("/");
            double value = Double.parseDouble(div[0]) / Double.parseDouble(div[1]);
            result += (value / (Math.pow(60, i)));
        }

        return result;
    }
}
