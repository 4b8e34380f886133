/*
 * Models a message summary parsed by Jackson: per-category counts at the top level and a nested
 * page of message entries. Each entry has a link type and link id, a title, image and description,
 * a publish date as a string, and a source type. Every class here skips unknown keys, and all
 * fields are public, so Jackson fills them without setters.
 */
package com.galmelix.iot.component.mine.model.response;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PushMsgBean {
    /**
     * total : 0
     * fanNum : 0
     * zumbeaNum : 0
     * commentNum : 0
     * shareAlbumNum : 0
     * messages : {"total":0,"list":[]}
     */
    public int total;
    public int fanNum;
    public int zumbeaNum;
    public int commentNum;
    public int shareAlbumNum;
    /**
     * Maps the nested {total, list} object; when the key is missing it stays null, so code reading
     * getMessages().getList() must null-check both levels.
     */
    public PushMsgItem messages;

    public int getTotal() {
        return total;
    }

    public int getFanNum() {
        return fanNum;
    }

    public int getZumbeaNum() {
        return zumbeaNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getShareAlbumNum() {
        return shareAlbumNum;
    }

    /**
     * On an accessor the annotation applies to the value of this property, telling Jackson to
     * ignore unknown keys inside messages; PushMsgItem already declares the same rule on its
     * class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public PushMsgItem getMessages() {
        return messages;
    }


    /**
     * Static, so Jackson can instantiate it without a PushMsgBean instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PushMsgItem {
        /**
         * total : 0
         * list : []
         */
        public int total;
        public List<MessageDetail> list;

        public int getTotal() {
            return total;
        }

        public List<MessageDetail> getList() {
            return list;
        }

    }

    /**
     * A sibling static class rather than a member of PushMsgItem, though in this file only
     * PushMsgItem.list refers to it.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MessageDetail {

        public int id;
        public int linkType;
        public int linkId;
        public String title;
        public String image;
        public String description;
        public String publishDateShow;
        public int sourceType;

        public int getId() {
            return id;
        }

        public int getLinkType() {
            return linkType;
        }

        public int getLinkId() {
            return linkId;
        }

        public String getTitle() {
            return title;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }

        public String getPublishDateShow() {
            return publishDateShow;
        }

        public int getSourceType() {
            return sourceType;
        }


    }

}
