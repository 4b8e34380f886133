/*
 * Holds an account summary that Jackson fills from JSON through its public fields or setters: an
 * image string, the nike field, a bind count, the goodUrl link, photo count and two space figures
 * kept as strings, an unread message count and a VIP flag. Unknown keys in the payload are
 * ignored, so extra server fields do not make parsing fail.
 */
package com.galmelix.iot.component.mine.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CloudInfoResponse {
    public String image;
    public int bindNum;
    public String goodUrl;
    public String nike;
    /**
     * photoNum, space and surplusSpace arrive as strings, so any arithmetic or comparison on them
     * has to parse them first.
     */
    public String photoNum;
    public String space;
    public String surplusSpace;
    public int unreadMessageNum;
    public boolean isVip;

    public int getUnreadMessageNum() {
        return unreadMessageNum;
    }

    public void setUnreadMessageNum(int unreadMessageNum) {
        this.unreadMessageNum = unreadMessageNum;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNike() {
        return nike;
    }

    public void setNike(String nike) {
        this.nike = nike;
    }

    public String getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(String photoNum) {
        this.photoNum = photoNum;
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
     * Naming the pair getIsVip/setIsVip makes Jackson's bean naming produce the property "isVip",
     * which matches the public field; isVip()/setVip would instead map to a key "vip".
     */
    public boolean getIsVip() {
        return isVip;
    }

    public void setIsVip(boolean vip) {
        isVip = vip;
    }

    /**
     * Builds a debug string; unreadMessageNum is not part of it, and isVip is printed between
     * quotes.
     */
    @Override
    public String toString() {
        return "CloudInfoResponse{" +
                "image='" + image + '\'' +
                ", nike='" + nike + '\'' +
                ", bindNum=" + bindNum +
                ", goodUrl='" + goodUrl + '\'' +
                ", photoNum='" + photoNum + '\'' +
                ", space='" + space + '\'' +
                ", surplusSpace='" + surplusSpace + '\'' +
                ", isVip='" + isVip + '\'' +
                '}';
    }
}
