/*
 * Plain holder with two levels of nested classes: a description string and a page whose list holds
 * the comment entries. All fields are public. The outer class has setters for both fields, the
 * page has a setter only for its list, and the entries have getters only.
 */
package com.galmelix.iot.component.detail.model;

import java.util.ArrayList;

/**
 * Comments of a share album picture: the picture's description and one page of comments.
 */
public class ShareAlbumCommentBean {
    public String zumbeaInfo;
    public CommentPage commentPage;

    public String getZumbeaInfo() {
        return zumbeaInfo;
    }

    public void setZumbeaInfo(String zumbeaInfo) {
        this.zumbeaInfo = zumbeaInfo;
    }

    public CommentPage getCommentPage() {
        return commentPage;
    }

    public void setCommentPage(CommentPage commentPage) {
        this.commentPage = commentPage;
    }

    /**
     * total is held apart from list, and nothing here ties it to the list's size. Only list has a
     * setter.
     */
    public static class CommentPage {
        public int total;
        public ArrayList<CommentItemList> list;

        public int getTotal() {
            return total;
        }

        public ArrayList<CommentItemList> getList() {
            return list;
        }

        public void setList(ArrayList<CommentItemList> list) {
            this.list = list;
        }

        /**
         * One comment with its author's id, name, picture and creation date as strings. The class
         * has no setters or constructor, so values can be set only through its public fields.
         */
        public static class CommentItemList {
            public int id;
            public int uid;
            public String content;
            public String createdBy;
            public String dateCreated;
            public String userImage;

            public int getId() {
                return id;
            }

            public int getUid() {
                return uid;
            }

            public String getContent() {
                return content;
            }

            public String getCreatedBy() {
                return createdBy;
            }

            public String getDateCreated() {
                return dateCreated;
            }

            public String getUserImage() {
                return userImage;
            }
        }
    }
}
