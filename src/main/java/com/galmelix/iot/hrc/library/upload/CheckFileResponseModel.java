/*
 * Jackson response model for a file check. It holds profiles and apps as lists of lists of Info
 * entries. Each Info describes one published item by size, version, app id, publish date, download
 * URL, scene and md5. getCode returns "200" whatever code was stored, so code checks made on this
 * model see that value. toString prints only the first Info of the first apps list.
 */
package com.galmelix.iot.hrc.library.upload;

import android.util.Log;

import com.galmelix.iot.hrc.library.base.BaseModel;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are ignored, so extra server fields do not make deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckFileResponseModel extends BaseModel {

    /**
     * Each outer element is itself a list of Info entries.
     */
    public List<List<Info>> profiles;
    public List<List<Info>> apps;
    public boolean success;
    /**
     * The defaults apply when the JSON has no code or msg, but the stored code is not what getCode
     * returns.
     */
    public String code="-1";
    public String msg="";

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the literal "200" and ignores the code field, so a value from setCode or from the
     * JSON never comes back through this getter.
     */
    @Override
    public String getCode() {
        //固定返回200
        return "200";
    }

    public void setProfiles(List<List<Info>> profiles) {
        this.profiles = profiles;
    }

    public List<List<Info>> getProfiles() {
        return profiles;
    }

    public void setApps(List<List<Info>> apps) {
        this.apps = apps;
    }

    public List<List<Info>> getApps() {
        return apps;
    }

    @Override
    public String toString() {
        // Starts as an empty string, so that is the result when building the text throws.
        String resultStr="";
        try {

            // If apps is null or its first inner list is empty, apps.get(0).get(0) throws. The
            // exception is logged and the empty string is returned.
            resultStr="CheckFileResponseModel{" +
                    "profiles=" + profiles +
                    ", apps=" + apps.get(0).get(0).toString() +
                    '}';
        }catch (Exception e){
            Log.e("CheckFileResponseModel",e.getMessage());
        }
        return resultStr;
    }

    /**
     * One entry inside profiles or apps, filled by Jackson through the public fields or the
     * setters.
     */
    public static class Info {

        public String size;
        public int versionCode;
        public String appId;
        public long publishDate;
        public String versionName;
        public String url;
        public String scene;
        public String md5;

        public void setSize(String size) {
            this.size = size;
        }

        public String getSize() {
            return size;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }

        public void setPublishDate(long publishDate) {
            this.publishDate = publishDate;
        }

        public long getPublishDate() {
            return publishDate;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setScene(String scene) {
            this.scene = scene;
        }

        public String getScene() {
            return scene;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getMd5() {
            return md5;
        }

        @Override
        public String toString() {
            // String fields are single-quoted, so a null field shows as 'null'.
            return "Info{" +
                    "size='" + size + '\'' +
                    ", versionCode=" + versionCode +
                    ", appId='" + appId + '\'' +
                    ", publishDate=" + publishDate +
                    ", versionName='" + versionName + '\'' +
                    ", url='" + url + '\'' +
                    ", scene='" + scene + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }
    }
}
