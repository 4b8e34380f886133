/*
 * A mutable request body with public fields and plain accessors. The setters store list references
 * as given, so later changes to a list passed in show up in the request.
 */
package com.galmelix.iot.component.community.model.request;

import java.util.List;

/**
 * Body of a new zone: title, text, pictures and the ids of its topics. type "2" is a picture
 * zone.
 */
public class PublishZoneRequest {

    public String title;
    public String content;
    /**
     * Held as a String, so the picture kind is the text "2", not the number 2.
     */
    public String type;
    public List<PublishZoneImgBean> articleImage;
    /**
     * Topic ids kept as Strings; an unset list stays null, not empty.
     */
    public List<String> conversationIds;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<PublishZoneImgBean> getArticleImage() {
        return articleImage;
    }

    public void setArticleImage(List<PublishZoneImgBean> articleImage) {
        this.articleImage = articleImage;
    }

    public List<String> getConversationIds() {
        return conversationIds;
    }

    public void setConversationIds(List<String> conversationIds) {
        this.conversationIds = conversationIds;
    }
}
