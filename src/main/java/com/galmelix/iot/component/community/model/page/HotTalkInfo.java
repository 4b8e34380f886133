package com.galmelix.iot.component.community.model.page;

/**
 * One block of the community tab's hot-topic list. hotTalkCount is the number of blocks shown
 * together, which picks the block's size.
 */
public class HotTalkInfo {

    public int type;
    public String title;
    public String imageUrl;
    public String backgroundUrl;
    public String h5Url;
    public String typeStr;
    public String linkToConId;
    public int hotTalkCount;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getLinkToConId() {
        return linkToConId;
    }

    public int getHotTalkCount() {
        return hotTalkCount;
    }
}
