/*
 * Models one page of share-album messages parsed by Jackson: a total and a list of entries. Each
 * entry names an album by id and title, identifies the sender by reference id, nick, image and
 * uid, and carries message text, a response, images, photo counts, dates as strings and a VIP
 * flag. Nothing ties total to the list length, and list is null if absent.
 */
package com.galmelix.iot.component.mine.model.response;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShareAlbumMsgListBean {
    public int total;
    public List<ShareAlbumMsg> list;

    public int getTotal() {
        return total;
    }

    public List<ShareAlbumMsg> getList() {
        return list;
    }

    /**
     * Unlike the outer class, this entry class has no ignoreUnknown annotation, so with Jackson's
     * default settings an unexpected key inside a list entry fails parsing unless the ObjectMapper
     * is set to allow unknown properties.
     */
    public static class ShareAlbumMsg {

        public int id;
        public int type;
        public int albumManageId;
        public String albumManageTitle;
        public int refId;
        public String userNick;
        public String userImage;
        public int albumNum;
        public String messageDate;
        public String messageDetail;
        /**
         * response is the only field in this file with a setter, so callers can change it on an
         * entry after parsing.
         */
        public String response;
        public String images;
        public String dateCreated;
        /**
         * uid is a String here but an int in CommentMsgBean.CommentItemBean, so comparing the two
         * needs a conversion.
         */
        public String uid;
        public int photoNums;
        public boolean isVip;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getAlbumManageId() {
            return albumManageId;
        }

        public String getAlbumManageTitle() {
            return albumManageTitle;
        }

        public int getRefId() {
            return refId;
        }

        public String getUserNick() {
            return userNick;
        }

        public String getUserImage() {
            return userImage;
        }

        public int getAlbumNum() {
            return albumNum;
        }

        public String getMessageDate() {
            return messageDate;
        }

        public String getMessageDetail() {
            return messageDetail;
        }

        public String getResponse() {
            return response;
        }

        public String getImages() {
            return images;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public String getUid() {
            return uid;
        }

        public void setResponse(String response) {
            this.response = response;
        }

        public int getPhotoNums() {
            return photoNums;
        }

        /**
         * getIsVip keeps the Jackson property name as "isVip".
         */
        public boolean getIsVip() {
            return isVip;
        }

    }
}
