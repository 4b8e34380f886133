/*
 * Holds three int setting flags, for filtering, uploading and Wi-Fi-only backup, read from JSON
 * with unknown keys ignored.
 */
package com.galmelix.iot.component_picture.bean.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Flags are plain ints; this class gives no meaning to particular values and checks no range, and
 * a missing key leaves 0.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingBean  {
    /**
     * 过滤设置
     */
    private int filterFlag;
    /**
     * 上传设置
     */
    private int uploadFlag;
    /**
     * 仅WiFi下备份
     */
    private int wifiFlag;

    public int getFilterFlag() {
        return filterFlag;
    }

    public void setFilterFlag(int filterFlag) {
        this.filterFlag = filterFlag;
    }

    public int getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(int uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public int getWifiFlag() {
        return wifiFlag;
    }

    public void setWifiFlag(int wifiFlag) {
        this.wifiFlag = wifiFlag;
    }

    @Override
    public String toString() {
        return "SettingBean{" +
                "filterFlag=" + filterFlag +
                ", uploadFlag=" + uploadFlag +
                '}';
    }
}
