/*
 * One match entry with id, status, title, images, publish time and hot count; unknown JSON keys
 * are skipped, and only tagText has an accessor pair, while the rest are read through the public
 * fields.
 */
package com.galmelix.iot.component.community.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchItemModel {

    public int id;
    public int status;
    public String title;
    public String backgroundUrl;
    public String imageUrl;
    public String publishTime;
    public int hot;
    public String tagText;

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }
}
