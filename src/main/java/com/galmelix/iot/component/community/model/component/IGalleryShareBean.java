/*
 * Holds the six share values, each with a plain getter and setter and no checks. A field left
 * unset stays null, or 0 for type.
 */
package com.galmelix.iot.component.community.model.component;

/**
 * What the share page of the third-party component shares; sent to it as JSON.
 */
public class IGalleryShareBean {

    public String shareId;
    public String shareUrl;
    /**
     * A plain string; nothing here checks that it is a valid address.
     */
    public String shareImg;
    public String shareTitle;
    public String shareDesc;
    /**
     * An int with no default, so a type that is never set is sent as 0.
     */
    public int type;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
