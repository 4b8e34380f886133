/*
 * Holds a summary read from JSON: display strings, space figures, two int counts and a boolean
 * flag. Unknown properties are skipped on read; on write only null String fields are dropped,
 * while photoNum, bindNum and isVip are always written. The accessors read or assign the fields
 * directly.
 */
package com.galmelix.aip.component_album.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VipSpaceInfoBean {

    public String nike;
    public String image;
    /**
     * Both space values are Strings, so comparing or subtracting them needs parsing first, which
     * fails on null or non-numeric text.
     */
    public String space;
    public String surplusSpace;
    public int photoNum;
    public int bindNum;
    public String goodUrl;
    public boolean isVip;

    /**
     * JavaBeans boolean form: isVip()/setVip expose a property named vip, while the public field
     * is named isVip.
     */
    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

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
}
