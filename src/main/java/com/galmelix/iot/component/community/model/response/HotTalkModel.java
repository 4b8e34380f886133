/*
 * Response with three optional sections, each its own nested type with matching id, type, title,
 * image, background and h5 link fields; HotTalkHot adds linkToConId. Every class here ignores
 * unknown JSON keys, so extra server fields do not fail the read. A missing section leaves its
 * field null, and the nested types expose public fields only, with no accessors.
 */
package com.galmelix.iot.component.community.model.response;

import com.galmelix.iot.component.community.base.ComponentCommunityBaseModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HotTalkModel extends ComponentCommunityBaseModel {
    public HotTalkRecommend recommend;
    public HotTalkHot hot;
    /**
     * The field and getter are both spelled costomize, so the JSON key bound to this section is
     * costomize, not customize.
     */
    public HotTalkCustomize costomize;

    public HotTalkRecommend getRecommend() {
        return recommend;
    }

    public HotTalkHot getHot() {
        return hot;
    }

    public HotTalkCustomize getCostomize() {
        return costomize;
    }


    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HotTalkRecommend {
        public int id;
        public int type;
        public String title;
        public String imageUrl;
        public String backgroundUrl;
        public String h5Url;
        public String typeStr;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HotTalkHot {
        public int id;
        public String linkToConId;
        public int type;
        public String title;
        public String imageUrl;
        public String backgroundUrl;
        public String h5Url;
        public String typeStr;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class HotTalkCustomize {
        public int id;
        public int type;
        public String title;
        public String imageUrl;
        public String backgroundUrl;
        public String h5Url;
        public String typeStr;
    }
}
