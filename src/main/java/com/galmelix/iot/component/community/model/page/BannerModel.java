package com.galmelix.iot.component.community.model.page;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

/**
 * A banner of the community tab. urlType tells what a tap opens: 1 topic (urlId), 2 and 4
 * zone (urlId), the liked rank (linkToConId) or a web page (url).
 */
public class BannerModel extends ComponentCommunityBaseModel {

    public String title;
    public String image;
    public int urlType;
    public String urlId;
    public String url;
    public String linkToConId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    public String getUrlId() {
        return urlId;
    }

    public void setUrlId(String urlId) {
        this.urlId = urlId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLinkToConId() {
        return linkToConId;
    }

    public void setLinkToConId(String linkToConId) {
        this.linkToConId = linkToConId;
    }
}
