/*
 * Models one page of comment messages parsed by Jackson: a total count and a list of items. Each
 * item carries ids tying it to a comment, a root and a reference, plus author and reply-to
 * details, dates kept as strings, a read marker and a VIP flag. Both levels ignore unknown JSON
 * keys. Only getters are defined because Jackson writes the public fields directly.
 */
package com.galmelix.iot.component.mine.model.response;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommentMsgBean {

    /**
     * Nothing ties total to list.size(), and list stays null when the key is absent from the
     * payload.
     */
    public int total;
    public List<CommentItemBean> list;

    public int getTotal() {
        return total;
    }

    public List<CommentItemBean> getList() {
        return list;
    }

    /**
     * The nested class is static so that Jackson can build it without an enclosing CommentMsgBean
     * instance.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CommentItemBean {

        public int id;
        public int commentId;
        public int rootId;
        public int refId;
        public String type;
        public String content;
        public int zumbeaNum;
        public String createdBy;
        public String userImage;
        public String dateCreated;
        public int uid;
        public String replyUserId;
        public String replyUserName;
        /**
         * readed is kept as a plain int, and this class gives no meaning to particular values.
         */
        public int readed;

        public String articleImage;
        public String messageDate;
        /**
         * zumbeaId is a String while zumbeaNum is an int, so they are read from different JSON
         * value types.
         */
        public String zumbeaId;
        public boolean isVip;

        public String getZumbeaId() {
            return zumbeaId;
        }

        public int getId() {
            return id;
        }

        public int getCommentId() {
            return commentId;
        }

        public int getRootId() {
            return rootId;
        }

        public int getRefId() {
            return refId;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public int getZumbeaNum() {
            return zumbeaNum;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        public String getUserImage() {
            return userImage;
        }

        public String getDateCreated() {
            return dateCreated;
        }

        public int getUid() {
            return uid;
        }

        public String getReplyUserId() {
            return replyUserId;
        }

        public String getReplyUserName() {
            return replyUserName;
        }

        public int getReaded() {
            return readed;
        }

        public String getArticleImage() {
            return articleImage;
        }

        public String getMessageDate() {
            return messageDate;
        }

        /**
         * The getIsVip name keeps the Jackson property as "isVip", matching the field.
         */
        public boolean getIsVip() {
            return isVip;
        }

    }
}
