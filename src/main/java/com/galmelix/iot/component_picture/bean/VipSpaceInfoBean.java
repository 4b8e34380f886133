/*
 * JSON model of a user's storage account: nike, avatar image, total and remaining space, photo and
 * bound device counts, a link string and a VIP flag. Unknown keys are ignored on reading, and on
 * writing only null String fields are dropped, since the int and boolean fields can't be null.
 */
package com.galmelix.iot.component_picture.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * vip，表示用户信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VipSpaceInfoBean implements Serializable {
    private String nike;
    /**
     * 用户头像
     */
    private String image;
    /**
     * 空间总大小
     */
    private String space;
    /**
     * 剩余空间
     */
    private String surplusSpace;
    /**
     * 照片数量
     */
    private int photoNum;
    /**
     * 绑定设备数量
     */
    private int bindNum;
    /**
     * 更多配额服务
     */
    private String goodUrl;

    public String getNike() {
        return nike;
    }

    public void setNike(String nike) {
        this.nike = nike;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Space values are kept as text exactly as received; no parsing or arithmetic is done here.
     */
    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public String getSurplusSpace() {
        return surplusSpace;
    }

    public void setSurplusSpace(String surplusSpace) {
        this.surplusSpace = surplusSpace;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }

    public int getBindNum() {
        return bindNum;
    }

    public void setBindNum(int bindNum) {
        this.bindNum = bindNum;
    }

    public String getGoodUrl() {
        return goodUrl;
    }

    public void setGoodUrl(String goodUrl) {
        this.goodUrl = goodUrl;
    }

    /**
     * Read and written through the getIsVip and setIsVip pair; it defaults to false when the key
     * is missing from the JSON.
     */
    private boolean isVip;

    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean isVip) {
        this.isVip = isVip;
    }
}
